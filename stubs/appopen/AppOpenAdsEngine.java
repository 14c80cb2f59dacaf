/*
 * Stand-in for the maker's ads SDK (not to be had): the app-open ad engine and its factory. There is
 * no ad network here; the engine is only registered.
 */
package appopen;

import engine.IAdsEngine;
import engine.IAppOpenAdsEngine;

public final class AppOpenAdsEngine implements IAppOpenAdsEngine {

    private static final AppOpenAdsEngine FACTORY = new AppOpenAdsEngine();

    private AppOpenAdsEngine() {
    }

    public static AppOpenAdsEngine getInstance() {
        return FACTORY;
    }

    public IAdsEngine createEngine() {
        return new AppOpenAdsEngine();
    }
}
