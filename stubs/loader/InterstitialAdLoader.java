/*
 * Stand-in for the maker's ads SDK (not to be had): loads and shows interstitial ads. There is no
 * ad network here, so every load reports a failure and no ad is ever ready.
 */
package loader;

import android.app.Activity;
import android.content.Context;

import callback.AdLoadCallback;
import callback.AdShowCallback;
import kotlin.Unit;

public class InterstitialAdLoader {

    public void loadAd(Context context, int id, int sourceId, AdLoadCallback<Unit> callback) {
        callback.onAdFailedToLoad("No fill");
    }

    public boolean isReady(int id) {
        return false;
    }

    public boolean isLoaded(int id) {
        return false;
    }

    /** Returns whether an ad was shown; with none loaded it is not. */
    public boolean showAd(Activity activity, int id, String scenario, AdShowCallback callback) {
        return false;
    }
}
