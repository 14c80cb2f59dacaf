package res;

import volume.booster.soundamplifier.R;

/** Layout ids the app reads. */
public final class Layouts {

    // the service notification
    public static final int notification_collapsed = R.layout.notification_collapsed;
    /**
     * The expanded notification has a theme1 layout; the collapsed one has no themed variant.
     */
    public static final int notification_expanded = R.layout.notification_expanded;
    public static final int notification_expanded_theme1 = R.layout.notification_expanded_theme1;

    // the effect view
    public static final int EFFECT_VIEW_LAYOUT = R.layout.view_effect_bars;

    /**
     * Holds resource ids only; never instantiated.
     */
    private Layouts() {
    }
}
