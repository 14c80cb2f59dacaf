// Stand-in for the xmlparser SDK's toast helper.
package net.fenvaro.android.xmlparser.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** @param duration a Toast length, or null for the short one */
    public static void show(Context context, String message, Integer duration) {
        Toast.makeText(context, message, duration == null ? Toast.LENGTH_SHORT : duration).show();
    }
}
