package notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import media.nowplaying.MusicActions;
import receiver.ActionReceiver;

/**
 * Registers the now-playing monitor for the music-info broadcasts of the app's player receivers.
 */
public class ActionNotifier {

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(MusicActions.musicInfoAction(context));
        // From API 33 this is registered not exported, so only the app's own broadcasts arrive.
        ActionReceiver.registerPrivate(context, receiver, filter);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        // Throws IllegalArgumentException if the receiver is not registered, for example on a
        // second call.
        context.unregisterReceiver(receiver);
    }
}
