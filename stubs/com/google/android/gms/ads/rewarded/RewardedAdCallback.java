// Stand-in for AdMob's rewarded video show callback (pre-20 com.google.android.gms.ads.rewarded API).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
