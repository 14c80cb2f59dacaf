package ads.appopen;

import volume.booster.soundamplifier.R;

/** Dimension ids the ads helper reads. */
public final class AdsDimens {

    /**
     * A dimension resource id, not a pixel size; resolve it through Resources.
     */
    public static final int navigationBarHeight = R.dimen.ads_navigation_bar_height;

    private AdsDimens() {
    }
}
