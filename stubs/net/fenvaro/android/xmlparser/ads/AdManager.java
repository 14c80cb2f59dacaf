// Stand-in for the xmlparser SDK's AdMob manager (the SDK is not to be had). Ads never fill:
// banners stay empty, no interstitial is ever ready and rewarded loads report a failure.
package net.fenvaro.android.xmlparser.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Puts a banner view into the container; with no fill it stays empty and hidden. */
    public AdView loadBannerAd(Activity activity, FrameLayout container, ConsentStatus consent) {
        AdView adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        container.addView(adView);
        Log.d(TAG, "banner: no fill");
        return adView;
    }

    public void loadInterstitialAd(Activity activity, ConsentStatus consent, int scene, boolean exit) {
        Log.d(TAG, "interstitial " + scene + ": no fill");
    }

    /** No interstitial is ready, so the closed callback runs at once. */
    public void showInterstitialAd(Runnable onClosed) {
        if (onClosed != null) {
            onClosed.run();
        }
    }

    public void showExitInterstitialAd(Activity activity, int scene, boolean exit) {
        // No interstitial is ready: nothing is shown.
    }

    public RewardedAd loadRewardedAd(Context context, ConsentStatus consent,
                                     AdListeners.RewardedLoadListener listener) {
        RewardedAd ad = new RewardedAd();
        listener.onFailed(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"));
        return ad;
    }
}
