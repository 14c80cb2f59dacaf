package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver for the app's own broadcasts: name the actions, then the listener, which registers
 * it; unregister once done.
 */
public class ActionReceiver extends BroadcastReceiver {

    private final Context context;
    private final IntentFilter filter = new IntentFilter();
    private Listener listener;

    public ActionReceiver(Context context) {
        this.context = context;
    }

    public ActionReceiver withAction(String action) {
        filter.addAction(action);
        return this;
    }

    public ActionReceiver withListener(Listener listener) {
        this.listener = listener;
        // Registration happens here, so call withAction first. The listener is set before
        // registering, so onReceive never sees it null.
        registerPrivate(context, this, filter);
        return this;
    }

    /** Registers the receiver for the app's own broadcasts only (from API 33; every app's before). */
    public static void registerPrivate(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33; below that the receiver gets other apps'
        // broadcasts too.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        // Throws IllegalArgumentException if the receiver is not registered, for example when
        // withListener was never called.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onReceive(context, intent);
    }

    public interface Listener {
        void onReceive(Context context, Intent intent);
    }
}
