/*
 * Configures BaseMusicReceiver through its three-argument constructor with
 * "com.android.mediacenter", the label "Music" and a third string, "isPlaying". No method is
 * overridden, and the Companion holds nothing.
 */
package com.fenvaro.baseeffect.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public final class HonorMusicReceiver extends BaseMusicReceiver {

    public HonorMusicReceiver() {
        super("com.android.mediacenter", "Music", "isPlaying");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
