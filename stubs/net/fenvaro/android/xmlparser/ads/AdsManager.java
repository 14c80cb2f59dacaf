/*
 * Stand-in for the xmlparser SDK's ads manager (the maker's SDK, not to be had). Its interstitials
 * never fill here, and its remove-ads purchase goes through its own store connection, which is not
 * to be had: the purchase never completes, so ads stay and the callback is not called.
 */
package net.fenvaro.android.xmlparser.ads;

import android.app.Activity;

import net.fenvaro.android.xmlparser.RemoveAdsCallback;

public final class AdsManager {

    private static final AdsManager INSTANCE = new AdsManager();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /** Starts the remove-ads purchase; with no store it does not complete. */
    public void removeAds(Activity activity, RemoveAdsCallback callback) {
    }

    /** Only a completed remove-ads purchase removes the ads. */
    public boolean isAdsRemoved() {
        return false;
    }

    /** Shows an interstitial for the given placement; no ad fills. */
    public void showInterstitial(Activity activity, int placement) {
    }
}
