/*
 * Stand-in for the maker's ads SDK (not to be had): result of an app-open ad load.
 */
package callback;

import kotlin.Unit;

public interface AppOpenLoadCallback {

    void onAdFailedToLoad(String msg);

    void onAdLoaded(Unit result);
}
