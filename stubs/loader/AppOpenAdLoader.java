/*
 * Stand-in for the maker's ads SDK (not to be had): loads and shows app-open ads. There is no ad
 * network here, so every load reports a failure and no ad is ever available.
 */
package loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import callback.AppOpenLoadCallback;
import callback.AppOpenShowCallback;

public class AppOpenAdLoader {

    public void loadAd(Context context, int id, int sourceId, AppOpenLoadCallback callback) {
        callback.onAdFailedToLoad("No fill");
    }

    public boolean isAdAvailable(Context context, int id) {
        return false;
    }

    public boolean isLoaded(int id) {
        return false;
    }

    public boolean isShowing(int id) {
        return false;
    }

    /** The SDK's own ads need the host activity; none is shown in a bare container. */
    public boolean canShowWithoutActivity(int id) {
        return false;
    }

    public void showAd(Activity activity, int id, ViewGroup container, AppOpenShowCallback callback) {
        callback.onShowFailed("No ad loaded");
    }
}
