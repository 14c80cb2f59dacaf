package theme;

import volume.booster.soundamplifier.R;

/**
 * Bitmap drawables of the dB slider; they are decoded with BitmapFactory, so they must be bitmaps.
 */
public final class SeekBarSkin {
    private SeekBarSkin() {
    }

    /**
     * Must stay a bitmap resource. BitmapFactory decodes no vector or shape drawable, so those
     * give no bitmap.
     */
    public static int thumbNormal() {
        return R.drawable.eq_seekbar_thumb_normal;
    }

    public static int thumbDisabled() {
        return R.drawable.eq_seekbar_thumb_disabled;
    }

    public static int thumbPressed() {
        return R.drawable.eq_seekbar_thumb_pressed;
    }

    /**
     * Same bitmap rule as the thumbs.
     */
    public static int trackBackground() {
        return R.drawable.eq_seekbar_track_bg;
    }
}
