/*
 * Configures BaseMusicReceiver with three strings: "com.htc.music", "HTC Player" and the lowercase
 * "isplaying". All behavior is inherited, and the empty Companion carries no state.
 */
package com.fenvaro.baseeffect.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public final class HtcMusicReceiver extends BaseMusicReceiver {

    public HtcMusicReceiver() {
        super("com.htc.music", "HTC Player", "isplaying");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
