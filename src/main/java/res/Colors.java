package res;

import volume.booster.soundamplifier.R;

/** Colour ids the app reads. */
public final class Colors {

    // the service notification
    public static final int level_selected = R.color.notification_level_selected;
    /**
     * level_selected and level_normal are a pair, one for each state of a level.
     */
    public static final int level_normal = R.color.notification_level_normal;

    // the volume screen's views
    public static final int TEXT = R.color.main_text;
    public static final int ACCENT = R.color.main_accent;
    public static final int MUTED = R.color.main_muted;

    /**
     * Holds resource ids only; never instantiated.
     */
    private Colors() {
    }
}
