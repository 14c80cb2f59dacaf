/*
 * Collects view ids, grouped by where they are looked up: the notification layouts, the main
 * screen's containers, the theme picker and the effect view. Each field only copies an R.id value,
 * so nothing here checks that a given layout actually holds the view.
 */
package res;

import volume.booster.soundamplifier.R;

/** View ids the app reads. */
public final class Ids {

    // the service notification
    public static final int legacy_header = R.id.legacy_header;
    public static final int btn_close = R.id.btn_close;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_level = R.id.tv_level;
    public static final int tv_unit = R.id.tv_unit;
    /**
     * The notification has eight level slots: 10, 30, 60, 90, 100, 125, 150 and 200. Each slot has
     * a button id, an image (iv_) id and a text (tv_) id with the same number, so adding a level
     * means adding all three.
     */
    public static final int btn_level_10 = R.id.btn_level_10;
    public static final int btn_level_30 = R.id.btn_level_30;
    public static final int btn_level_60 = R.id.btn_level_60;
    public static final int btn_level_90 = R.id.btn_level_90;
    public static final int btn_level_100 = R.id.btn_level_100;
    public static final int btn_level_125 = R.id.btn_level_125;
    public static final int btn_level_150 = R.id.btn_level_150;
    public static final int btn_level_200 = R.id.btn_level_200;
    public static final int iv_level_10 = R.id.iv_level_10;
    public static final int iv_level_30 = R.id.iv_level_30;
    public static final int iv_level_60 = R.id.iv_level_60;
    public static final int iv_level_90 = R.id.iv_level_90;
    public static final int iv_level_100 = R.id.iv_level_100;
    public static final int iv_level_125 = R.id.iv_level_125;
    public static final int iv_level_150 = R.id.iv_level_150;
    public static final int iv_level_200 = R.id.iv_level_200;
    public static final int tv_level_10 = R.id.tv_level_10;
    public static final int tv_level_30 = R.id.tv_level_30;
    public static final int tv_level_60 = R.id.tv_level_60;
    public static final int tv_level_90 = R.id.tv_level_90;
    public static final int tv_level_100 = R.id.tv_level_100;
    public static final int tv_level_125 = R.id.tv_level_125;
    public static final int tv_level_150 = R.id.tv_level_150;
    public static final int tv_level_200 = R.id.tv_level_200;

    // the main screen
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int drawerContainer = R.id.drawer_container;

    // the theme picker
    public static final int chooseTheme = R.id.choose_theme_button;
    public static final int confirm = R.id.confirm_button;
    public static final int tabOne = R.id.tab_one;
    public static final int tabTwo = R.id.tab_two;
    public static final int tabThree = R.id.tab_three;

    // the effect view
    public static final int bar1 = R.id.bar1;
    public static final int bar2 = R.id.bar2;
    public static final int bar3 = R.id.bar3;
    public static final int bar4 = R.id.bar4;
    public static final int bar5 = R.id.bar5;
    public static final int bar6 = R.id.bar6;

    /**
     * Only static ids live here, so the class is never instantiated.
     */
    private Ids() {
    }
}
