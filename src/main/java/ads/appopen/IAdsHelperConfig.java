package ads.appopen;

import android.app.Activity;

import callback.AdShowCallback;
import rule.AdsDisplayRule;

/** Implemented by an Application that sets its own ad display rule and fallback ad. */
public interface IAdsHelperConfig {

    AdsDisplayRule adsDisplayRule();

    boolean isFallbackEnabled();

    /**
     * The activity is the screen to show over; the callback gets the outcome.
     */
    boolean showFallbackAd(Activity activity, AdShowCallback callback);
}
