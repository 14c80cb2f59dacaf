/*
 * Exposes the AdLayout styleable array and its attribute indices as plain constants.
 */
package appresources;

import volume.booster.soundamplifier.R;

/** Styleable ids of AdLayout's attributes. */
public final class Styleable {

    /**
     * Pass to obtainStyledAttributes; the four indices below read values from the resulting
     * TypedArray.
     */
    public static final int[] adLayout = R.styleable.AdLayout;
    public static final int adLayoutShowAd = R.styleable.AdLayout_showAd;
    public static final int adLayoutBindLifecycle = R.styleable.AdLayout_bindLifecycle;
    public static final int adLayoutFullscreen = R.styleable.AdLayout_fullscreen;
    public static final int adLayoutUseBanner = R.styleable.AdLayout_useBanner;

    private Styleable() {
    }
}
