package game.promo.web.bridge;

/**
 * What the game page asks of the screen through {@link JsBridge}. Calls arrive on the WebView's
 * JavaScript thread.
 */
public interface JsBridgeCallback {

    /** @param orientation 1 for landscape, anything else for portrait */
    void onOrientationChanged(int orientation);

    /**
     * Like every method here, this is called off the main thread.
     */
    void onFinish();

    void onEnableJsBack();

    /**
     * The message is passed on exactly as the page gave it.
     */
    void onShowToast(String message);

    void onHideToolbar(boolean hide);

    void onShowInterstitialAd();

    void onCheckVideoAdLoaded();

    void onLoadVideoAd();

    void onPlayVideoAd();
}
