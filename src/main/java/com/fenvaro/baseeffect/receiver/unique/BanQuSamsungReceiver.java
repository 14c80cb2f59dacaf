/*
 * Declares a receiver that takes all its behavior from BaseMusicReceiver. It passes the identifier
 * "com.banqu.samsung.music" and the label "Music" to the two-argument constructor, and its
 * Companion holds no state.
 */
package com.fenvaro.baseeffect.receiver.unique;

import annotation.ReceiverMarker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

@ReceiverMarker
public final class BanQuSamsungReceiver extends BaseMusicReceiver {


    public BanQuSamsungReceiver() {
        super("com.banqu.samsung.music", "Music");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
