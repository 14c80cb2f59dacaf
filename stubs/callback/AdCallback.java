/*
 * Stand-in for the maker's ads SDK (not to be had): the older ad callback. Here it is one of the
 * native ad callbacks, its load result and error taken from those of the native load.
 */
package callback;

import adview.LoadedAd;

public interface AdCallback extends NativeAdCallback {

    void onAdOpened();

    boolean shouldReload();

    void onAdClosed();

    void onLoaded(Object result);

    void onError(String error);

    @Override
    default void onAdImpression() {
    }

    @Override
    default void onAdClicked() {
    }

    @Override
    default boolean isAdShowEnabled() {
        return true;
    }

    @Override
    default void onAdFailedToLoad(String msg) {
        onError(msg);
    }

    @Override
    default void onAdLoaded(LoadedAd ad) {
        onLoaded(ad);
    }
}
