/*
 * Manages one foreground notification under a fixed id for a Service. show must run first: it
 * creates the low-importance channel on Android 8+ and promotes the service; update then reuses
 * the same builder and id, so the posted notification is replaced, not added.
 */
package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The foreground notification of a service: show() makes the channel and puts the service in the
 * foreground, update() rebuilds and re-posts it, cancel() takes it down.
 */
public abstract class ServiceNotification {

    public static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "service_notification";

    protected final Service service;
    protected NotificationCompat.Builder notificationBuilder;

    public ServiceNotification(Service service) {
        this.service = service;
        this.notificationBuilder = new NotificationCompat.Builder(service, CHANNEL_ID);
    }

    protected abstract void buildNotification(Context context, NotificationCompat.Builder builder);

    protected abstract CharSequence getTitle();

    public void show() {
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel name is getTitle(); creating an existing channel again doesn't change
            // its importance.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getTitle(), NotificationManager.IMPORTANCE_LOW);
            service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The subclass fills the same builder every time, so anything it doesn't set again keeps
        // its earlier value.
        buildNotification(service, notificationBuilder);
        service.startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    public void update() {
        buildNotification(service, notificationBuilder);
        NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public void cancel() {
        service.stopForeground(true);
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }
}
