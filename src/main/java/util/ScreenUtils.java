package util;

import android.content.Context;
import android.content.res.Resources;

/** Sizes of the screen's system bars. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The status bar height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looked up by name in the platform's resources; getIdentifier returns 0 when no such
        // dimen exists.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 where the id is missing, so callers add no offset.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
