/*
 * Stand-in for the maker's ads SDK (not to be had): the rewarded ad engine and its factory. There is
 * no ad network here; the engine is only registered.
 */
package rewarded;

import engine.IAdsEngine;

public final class RewardedAdsEngine implements IAdsEngine {

    private static final RewardedAdsEngine FACTORY = new RewardedAdsEngine();

    private RewardedAdsEngine() {
    }

    public static RewardedAdsEngine getInstance() {
        return FACTORY;
    }

    public IAdsEngine createEngine() {
        return new RewardedAdsEngine();
    }
}
