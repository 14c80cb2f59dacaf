package ads.appopen;

import volume.booster.soundamplifier.R;

/** Layout ids the ads helper hands to the ad loaders. */
public final class AdsLayouts {

    /**
     * A layout resource id to inflate, not a view.
     */
    public static final int nativeLayout = R.layout.ads_native_ad;

    private AdsLayouts() {
    }
}
