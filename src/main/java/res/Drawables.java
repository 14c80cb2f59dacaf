package res;

import volume.booster.soundamplifier.R;

/** Drawable ids the app reads. */
public final class Drawables {

    // the service notification
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_level_normal = R.drawable.ic_level_normal;
    public static final int ic_level_normal_theme1 = R.drawable.ic_level_normal_theme1;
    public static final int ic_level_selected = R.drawable.ic_level_selected;
    public static final int ic_level_selected_theme1 = R.drawable.ic_level_selected_theme1;
    public static final int ic_level_selected_theme2 = R.drawable.ic_level_selected_theme2;

    private Drawables() {
    }
}
