package notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import media.nowplaying.MusicActions;

/**
 * Registers the now-playing monitor for the music-info broadcasts of the app's player receivers.
 */
public class ActionNotifier {

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(MusicActions.musicInfoAction(context));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
