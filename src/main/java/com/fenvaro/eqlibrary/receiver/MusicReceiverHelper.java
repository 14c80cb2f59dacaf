/*
 * Subscribes a receiver to three now-playing broadcasts through one IntentFilter and later removes
 * it; each register call should be matched by exactly one unregister on the same context.
 */
package com.fenvaro.eqlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import media.nowplaying.MusicActions;
import receiver.ActionReceiver;

/**
 * Registers a screen's receiver for the song-info, play-state and song-cleared broadcasts of
 * NowPlayingMonitor.
 */
public class MusicReceiverHelper {

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicActions.songInfoAction(context));
        filter.addAction(MusicActions.playStateAction(context));
        filter.addAction(MusicActions.songClearedAction(context));
        ActionReceiver.registerPrivate(context, receiver, filter);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that isn't
        // registered.
        context.unregisterReceiver(receiver);
    }
}
