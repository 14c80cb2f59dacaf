/*
 * Stand-in for the maker's ads SDK (not to be had): loads banner ads into a container. There is no
 * ad network here, so every load reports a failure.
 */
package loader;

import android.content.Context;
import android.view.ViewGroup;

import callback.ViewAdCallback;

public class BannerAdLoader {

    public void loadAd(Context context, int id, int sourceId, ViewGroup container, String scenario,
                       int position, int paySourceId, int appKey, ViewAdCallback callback) {
        callback.onAdFailedToLoad("No fill");
    }

    /** Nothing was put into the container, so there is nothing to remove. */
    public void destroyAd(int id, ViewGroup container) {
    }
}
