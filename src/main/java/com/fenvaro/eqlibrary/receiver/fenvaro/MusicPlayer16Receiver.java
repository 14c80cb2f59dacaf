package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 * Receiver for one player package, passing its package name and display label up.
 */
public class MusicPlayer16Receiver extends PlayerReceiver {
    public MusicPlayer16Receiver() {
        super("media.musicplayer.audioplayer.videoplayer", "Music Player 16");
    }
}
