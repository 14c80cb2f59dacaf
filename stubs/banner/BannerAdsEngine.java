/*
 * Stand-in for the maker's ads SDK (not to be had): the banner ad engine and its factory. There is
 * no ad network here; the engine is only registered.
 */
package banner;

import engine.IAdsEngine;

public final class BannerAdsEngine implements IAdsEngine {

    private static final BannerAdsEngine FACTORY = new BannerAdsEngine();

    private BannerAdsEngine() {
    }

    public static BannerAdsEngine getInstance() {
        return FACTORY;
    }

    public IAdsEngine createEngine() {
        return new BannerAdsEngine();
    }
}
