package util;

import android.content.Context;

/** Converts dp to pixels with the screen density. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. 1 dp at density 2.625 is 2.625 px, which rounds to 3.
        return Math.round(dpToPx(context, (float) dp));
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
