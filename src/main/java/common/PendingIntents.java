/*
 * Builds PendingIntents with FLAG_UPDATE_CURRENT, so a matching existing one gets the new extras,
 * and FLAG_IMMUTABLE, so the receiver can't fill the intent in.
 */
package common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PendingIntents {

    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /** A broadcast to this app only. */
    public static PendingIntent forIntent(Context context, int requestCode, Intent intent) {
        // Changes the caller's Intent in place.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, FLAGS);
    }

    public static PendingIntent forAction(Context context, String action) {
        // Request code 0 each time, so calls with the same action share one PendingIntent.
        return forIntent(context, 0, new Intent(action));
    }

    public static PendingIntent forActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        return PendingIntent.getActivity(context, 0, intent, FLAGS);
    }
}
