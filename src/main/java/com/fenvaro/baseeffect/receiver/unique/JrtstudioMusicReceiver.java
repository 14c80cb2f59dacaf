/*
 * Hands BaseMusicReceiver the identifier "com.jrtstudio.AnotherMusicPlayer" and the label "Rocket
 * Music Player" through the two-argument constructor. Nothing else is added, and the Companion
 * instance carries no fields.
 */
package com.fenvaro.baseeffect.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public final class JrtstudioMusicReceiver extends BaseMusicReceiver {

    public JrtstudioMusicReceiver() {
        super("com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
