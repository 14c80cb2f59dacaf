/*
 * Binds the inherited media receiver to one player package and display name; all handling stays in
 * the base class.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public class MusicPlayer16Receiver extends BaseMusicReceiver {
    public MusicPlayer16Receiver() {
        super("media.musicplayer.audioplayer.videoplayer", "Music Player 16");
    }
}
