/*
 * Holds drawable resource ids as named constants, grouped by the screen that draws them: the
 * service notification, the first-run guide, the theme picker and the volume screen's views.
 * Callers read these constants rather than R directly, so renaming a drawable resource means
 * changing one line here.
 */
package res;

import volume.booster.soundamplifier.R;

/** Drawable ids the app reads. */
public final class Drawables {

    // the service notification
    public static final int ic_notification = R.drawable.ic_notification;
    /**
     * Level icons come in a normal and a selected form, each with theme-suffixed variants; only
     * the selected form has a theme2 variant.
     */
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

    // the theme picker
    public static final int iconOn = R.drawable.consent_lock_on;
    public static final int iconOff = R.drawable.consent_lock_off;
    public static final int themeIcon1 = R.drawable.theme_preview_1;
    public static final int themeIcon2 = R.drawable.theme_preview_2;
    public static final int themeIcon3 = R.drawable.theme_preview_3;

    // the volume screen's views
    public static final int BACKGROUND = R.drawable.arc_background;
    public static final int RING = R.drawable.arc_ring;
    public static final int MAX = R.drawable.arc_max;
    public static final int THUMB = R.drawable.arc_thumb;
    public static final int THUMB_PRESSED = R.drawable.arc_thumb_pressed;
    public static final int LEVEL_CHECKED = R.drawable.level_checked;
    public static final int LEVEL_UNCHECKED = R.drawable.level_unchecked;
    public static final int LEFT_BACKGROUND = R.drawable.meter_left_background;
    public static final int LEFT_BAR = R.drawable.meter_left_bar;
    public static final int RIGHT_BAR = R.drawable.meter_right_bar;
    public static final int RIGHT_BACKGROUND = R.drawable.meter_right_background;

    private Drawables() {
    }
}
