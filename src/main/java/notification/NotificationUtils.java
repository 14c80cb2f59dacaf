/*
 * Removes the service's notification by its shared id; cancelling one that is not shown has no
 * effect.
 */
package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import common.ServiceNotification;

public class NotificationUtils {

    /** Takes down the service's notification. */
    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(ServiceNotification.NOTIFICATION_ID);
    }
}
