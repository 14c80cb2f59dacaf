package com.fenvaro.baseeffect.receiver.unique;

import annotation.ReceiverMarker;
import marker.ConstructorMarker;
import player.BasePlayerReceiver;

@ReceiverMarker
public final class BanQuSamsungReceiver extends BasePlayerReceiver {


    public BanQuSamsungReceiver() {
        // Package name and player label passed to the base receiver; this player is registered
        // without a playing-state key.
        super("com.banqu.samsung.music", "Music");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
