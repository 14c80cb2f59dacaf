/*
 * Gives BaseMusicReceiver the identifier "com.tbig.playerprotrial" and the label "PlayerPro". The
 * class overrides nothing, and its Companion instance carries no fields.
 */
package com.fenvaro.baseeffect.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public final class PlayerProReceiver extends BaseMusicReceiver {


    public PlayerProReceiver() {
        super("com.tbig.playerprotrial", "PlayerPro");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
