/*
 * Stand-in for the maker's ads SDK (not to be had): result and events of a native ad load.
 */
package callback;

import adview.LoadedAd;

public interface NativeAdCallback {

    void onAdImpression();

    void onAdClicked();

    boolean isAdShowEnabled();

    void onAdFailedToLoad(String msg);

    void onAdLoaded(LoadedAd ad);
}
