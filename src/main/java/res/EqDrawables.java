/*
 * Drawable ids for the equalizer's seek bar progress and its clear icon.
 */
package res;

import volume.booster.soundamplifier.R;

public final class EqDrawables {
    public static final int seekBarProgress = R.drawable.eq_seekbar_progress;
    public static final int clearIcon = R.drawable.eq_clear_icon;

    private EqDrawables() {
    }
}
