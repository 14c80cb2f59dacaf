/*
 * Receives calls from the page's script and forwards each one, with its argument unchanged, to the
 * callback set through setCallback; with no callback set, a call does nothing. Interface methods
 * run on a WebView background thread, not the main thread, so the callback must move UI work over
 * itself.
 */
package game.promo.web.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object the game page calls (added to the WebView as "javaObject"); each method hands the
 * call to the callback.
 */
public class JsBridge {

    /**
     * Passing null to setCallback detaches the screen, and page calls made after that are dropped.
     */
    private JsBridgeCallback callback;

    public void setCallback(JsBridgeCallback callback) {
        this.callback = callback;
    }

    /**
     * Script can reach only methods marked JavascriptInterface, so a new page call needs both this
     * annotation and a matching callback method.
     */
    @JavascriptInterface
    public void setOrientation(int orientation) {
        if (callback != null) {
            callback.onOrientationChanged(orientation);
        }
    }

    @JavascriptInterface
    public void finish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @JavascriptInterface
    public void enableJsBack() {
        if (callback != null) {
            callback.onEnableJsBack();
        }
    }

    @JavascriptInterface
    public void showToast(String message) {
        if (callback != null) {
            callback.onShowToast(message);
        }
    }

    @JavascriptInterface
    public void hideToolbar(boolean hide) {
        if (callback != null) {
            callback.onHideToolbar(hide);
        }
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        if (callback != null) {
            callback.onShowInterstitialAd();
        }
    }

    @JavascriptInterface
    public void checkVideoAdLoaded() {
        if (callback != null) {
            callback.onCheckVideoAdLoaded();
        }
    }

    @JavascriptInterface
    public void loadVideoAd() {
        if (callback != null) {
            callback.onLoadVideoAd();
        }
    }

    @JavascriptInterface
    public void playVideoAd() {
        if (callback != null) {
            callback.onPlayVideoAd();
        }
    }
}
