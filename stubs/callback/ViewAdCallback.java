/*
 * Stand-in for the maker's ads SDK (not to be had): result of a banner ad load into a view.
 */
package callback;

import adview.LoadedAd;

public interface ViewAdCallback {

    default void onAdClicked() {
    }

    default boolean isAdShowEnabled() {
        return true;
    }

    void onAdFailedToLoad(String msg);

    void onAdLoaded(LoadedAd ad);
}
