/*
 * Gives BaseMusicReceiver the identifier "com.musixmatch.android.lyrify" and the label
 * "Musixmatch" through the two-argument constructor. All behavior is inherited, and the Companion
 * holds no state.
 */
package com.fenvaro.baseeffect.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public final class MusixmatchReceiver extends BaseMusicReceiver {


    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "Musixmatch");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
