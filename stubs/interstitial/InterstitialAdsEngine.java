/*
 * Stand-in for the maker's ads SDK (not to be had): the interstitial ad engine and its factory. There is
 * no ad network here; the engine is only registered.
 */
package interstitial;

import engine.IAdsEngine;

public final class InterstitialAdsEngine implements IAdsEngine {

    private static final InterstitialAdsEngine FACTORY = new InterstitialAdsEngine();

    private InterstitialAdsEngine() {
    }

    public static InterstitialAdsEngine getInstance() {
        return FACTORY;
    }

    public IAdsEngine createEngine() {
        return new InterstitialAdsEngine();
    }
}
