/*
 * Stand-in for the maker's ads SDK (not to be had): decides when ads may be loaded and shown.
 */
package rule;

public interface AdsDisplayRule {

    boolean canShowAppOpen();

    void onAppOpenShowed();

    boolean canShowInterstitial(boolean ready);

    boolean canShowFallback(int openCount, boolean alwaysShow);

    boolean canLoadBanner(int openCount);

    boolean canLoadInterstitial(int openCount);

    boolean canLoadNative(int openCount);

    boolean canLoadAppOpen(int openCount);
}
