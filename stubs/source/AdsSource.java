/*
 * Stand-in for the maker's ads SDK (not to be had): one ad network with its loaders.
 */
package source;

import android.app.Application;

import java.util.Collection;

public interface AdsSource {

    int sourceId();

    Collection<Class<?>> excludedActivities();

    /** The loader of a kind: 0 banner, 1 interstitial, 2 native, 4 app-open; null if the source has none. */
    Object getAdLoader(int type);

    void reset();

    void initialize(Application application);
}
