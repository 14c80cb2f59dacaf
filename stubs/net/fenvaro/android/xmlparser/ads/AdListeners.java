// Stand-in for the xmlparser SDK's ad listener types.
package net.fenvaro.android.xmlparser.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdListeners {

    private AdListeners() {
    }

    public interface RewardedLoadListener {
        void onFailed(LoadAdError error);

        void onLoaded(RewardedAd ad);
    }
}
