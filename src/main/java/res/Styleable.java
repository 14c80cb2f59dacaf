/*
 * Lists the attribute arrays of the app's custom views, together with the index of each attribute
 * inside its array. A view reads its XML attributes by obtaining a TypedArray for one of the int[]
 * arrays, then asking for entries by the indices listed under that array.
 */
package res;

import volume.booster.soundamplifier.R;

/** Attribute sets (and their indices) of the app's own views. */
public final class Styleable {

    // ArcVolumeSeekbar
    public static final int[] ATTRS = R.styleable.ArcVolumeSeekbar;
    /**
     * Each index is a position in its own group's array, so it only means something on a
     * TypedArray obtained from that array. BACKGROUND here is not the drawable
     * Drawables.BACKGROUND.
     */
    public static final int BACKGROUND = R.styleable.ArcVolumeSeekbar_avs_background;
    public static final int RING = R.styleable.ArcVolumeSeekbar_avs_ring;
    public static final int MAX = R.styleable.ArcVolumeSeekbar_avs_max;
    public static final int THUMB = R.styleable.ArcVolumeSeekbar_avs_thumb;
    public static final int THUMB_PRESSED = R.styleable.ArcVolumeSeekbar_avs_thumbPressed;
    public static final int TEXT_OFFSET = R.styleable.ArcVolumeSeekbar_avs_textOffset;
    public static final int TEXT_AT_CENTER = R.styleable.ArcVolumeSeekbar_avs_textAtCenter;

    // EffectView
    public static final int[] EFFECT_VIEW = R.styleable.EffectView;
    public static final int EFFECT_VIEW_BAR_COLOR = R.styleable.EffectView_ev_barColor;

    // LeftVisualizerView
    public static final int[] LEFT_VISUALIZER = R.styleable.LeftVisualizerView;
    public static final int LEFT_VISUALIZER_BACKGROUND = R.styleable.LeftVisualizerView_lv_background;
    public static final int LEFT_VISUALIZER_BAR = R.styleable.LeftVisualizerView_lv_bar;

    // RightVisualizerView
    public static final int[] RIGHT_VISUALIZER = R.styleable.RightVisualizerView;
    /**
     * Bar comes before background here, the reverse of the left view; the index values come from
     * R, so declaration order changes nothing.
     */
    public static final int RIGHT_VISUALIZER_BAR = R.styleable.RightVisualizerView_rv_bar;
    public static final int RIGHT_VISUALIZER_BACKGROUND = R.styleable.RightVisualizerView_rv_background;

    // LevelButton
    public static final int[] LEVEL_BUTTON = R.styleable.LevelButton;
    public static final int LEVEL_BUTTON_TEXT = R.styleable.LevelButton_lb_text;
    public static final int LEVEL_BUTTON_TEXT_SIZE = R.styleable.LevelButton_lb_textSize;
    public static final int LEVEL_BUTTON_CHECKED = R.styleable.LevelButton_lb_checked;
    public static final int LEVEL_BUTTON_UNCHECKED = R.styleable.LevelButton_lb_unchecked;
    public static final int LEVEL_BUTTON_ANIMATED = R.styleable.LevelButton_lb_animated;

    private Styleable() {
    }
}
