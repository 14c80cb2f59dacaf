package request;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Gets the service's notification shown when notifications are off for the app: opens the app's
 * notification settings (at start below API 33, where no permission can be asked; after the
 * permission answer from API 33). Coming back from there is reported to the caller, which then
 * refreshes the notification.
 */
public final class RequestUtils {

    /**
     * Compared in handleActivityResult to spot the return from the settings screen; it must differ
     * from the activity's other request codes, such as PermissionHelper's 0x52.
     */
    private static final int REQUEST_NOTIFICATION_SETTINGS = 0x4E;

    private RequestUtils() {
    }

    public static void init(Activity activity) {
        // Below API 33 there is no notification permission to ask for, so settings open at once.
        // From 33 on, handlePermissionResult does this.
        if (Build.VERSION.SDK_INT < 33 && !notificationsEnabled(activity)) {
            openNotificationSettings(activity);
        }
    }

    /** True when the result comes back from the notification settings. */
    public static boolean handleActivityResult(Activity activity, int requestCode) {
        return requestCode == REQUEST_NOTIFICATION_SETTINGS;
    }

    /**
     * requestCode and grantResults are not read. The live notification state decides, so any
     * permission answer opens settings while notifications are off.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        if (!notificationsEnabled(activity)) {
            openNotificationSettings(activity);
        }
    }

    private static boolean notificationsEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // Started for a result so the return arrives with REQUEST_NOTIFICATION_SETTINGS.
        activity.startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS);
    }
}
