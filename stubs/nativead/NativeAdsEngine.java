/*
 * Stand-in for the maker's ads SDK (not to be had): the native ad engine and its factory. There is
 * no ad network here; the engine is only registered.
 */
package nativead;

import engine.IAdsEngine;

public final class NativeAdsEngine implements IAdsEngine {

    private static final NativeAdsEngine FACTORY = new NativeAdsEngine();

    private NativeAdsEngine() {
    }

    public static NativeAdsEngine getInstance() {
        return FACTORY;
    }

    public IAdsEngine createEngine() {
        return new NativeAdsEngine();
    }
}
