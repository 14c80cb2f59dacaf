// Stand-in for AdMob's rewarded video (pre-20 com.google.android.gms.ads.rewarded API). Requests
// never fill, so an instance is never loaded and has nothing to show.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

public class RewardedAd {

    public boolean isLoaded() {
        // Always false here; the real ad reports true once loaded.
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        // Not loaded: nothing to show, so the callback is never called.
    }
}
