package common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** The Visualizer reads the output mix, which needs the record-audio permission. */
    public static boolean canUseVisualizer(Context context) {
        // Checks the grant only; it doesn't ask the user.
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
