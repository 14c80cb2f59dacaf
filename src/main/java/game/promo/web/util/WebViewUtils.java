package game.promo.web.util;

import android.view.Window;
import android.webkit.WebView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Helpers of the game screen's WebView.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /** Runs a script in the page; a destroyed (null) WebView is skipped. */
    public static void evaluateJs(WebView webView, String script) {
        if (webView != null) {
            // The script's result is discarded. WebView calls must be made on the main thread.
            webView.evaluateJavascript(script, null);
        }
    }

    /** Shows the status and navigation bars, or hides them until the user swipes them in. */
    public static void setSystemBarsVisible(Window window, boolean visible) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            // The behaviour is set before the bars are hidden, so a swipe brings them back only
            // for a moment.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }
}
