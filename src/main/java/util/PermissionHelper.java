package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks in one request for what the main screen needs: record-audio for the visualizer and, on
 * API 33+, posting the service's notification. The volume screen starts the visualizer on its
 * next resume once record-audio is granted.
 */
public class PermissionHelper {

    /**
     * Separate from RequestUtils' 0x4E, so onResult ignores other requests made by the activity.
     */
    private static final int REQUEST_CODE = 0x52;

    private final Activity activity;
    private Runnable onGranted;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper create(Activity activity) {
        return new PermissionHelper(activity);
    }

    /** Asks for what is missing; onGranted (may be null) runs once all is granted. */
    public void start(Runnable onGranted) {
        // Replaced on every start; the callback of an earlier unanswered request is dropped.
        this.onGranted = onGranted;
        List<String> missing = new ArrayList<>();
        addIfMissing(missing, Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT >= 33) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33.
            addIfMissing(missing, Manifest.permission.POST_NOTIFICATIONS);
        }
        if (missing.isEmpty()) {
            // With nothing missing, onGranted runs at once, inside start.
            granted();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when a request is interrupted, counts as no answer and runs nothing.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial means onGranted does not run, and nothing asks again.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        granted();
    }

    private void addIfMissing(List<String> missing, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }

    private void granted() {
        if (onGranted != null) {
            onGranted.run();
        }
    }
}
