// Stand-in for AdMob's reward of a rewarded video (pre-20 com.google.android.gms.ads.rewarded API).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
