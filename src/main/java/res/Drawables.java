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

    // the first-run guide's pages
    public static final int guideIcon1 = R.drawable.guide_icon_1;
    public static final int guideIcon2 = R.drawable.guide_icon_2;
    public static final int guideIcon3 = R.drawable.guide_icon_3;
    public static final int guideIcon4 = R.drawable.guide_icon_4;

    private Drawables() {
    }
}
