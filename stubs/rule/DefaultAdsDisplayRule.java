/*
 * Stand-in for the maker's ads SDK (not to be had): its default display rule. Ads load from the
 * first open on; an interstitial shows when one is ready; the fallback ad shows when the app asks
 * for it always, or from the given open count on.
 */
package rule;

public class DefaultAdsDisplayRule implements AdsDisplayRule {

    private final int fallbackOpenCount;

    public DefaultAdsDisplayRule(int fallbackOpenCount) {
        this.fallbackOpenCount = fallbackOpenCount;
    }

    @Override
    public boolean canShowAppOpen() {
        return true;
    }

    @Override
    public void onAppOpenShowed() {
    }

    @Override
    public boolean canShowInterstitial(boolean ready) {
        return ready;
    }

    @Override
    public boolean canShowFallback(int openCount, boolean alwaysShow) {
        return alwaysShow || openCount >= fallbackOpenCount;
    }

    @Override
    public boolean canLoadBanner(int openCount) {
        return true;
    }

    @Override
    public boolean canLoadInterstitial(int openCount) {
        return true;
    }

    @Override
    public boolean canLoadNative(int openCount) {
        return true;
    }

    @Override
    public boolean canLoadAppOpen(int openCount) {
        return true;
    }
}
