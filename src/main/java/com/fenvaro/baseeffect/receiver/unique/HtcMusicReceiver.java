package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class HtcMusicReceiver extends BasePlayerReceiver {

    public HtcMusicReceiver() {
        // Lowercase "isplaying" differs from other receivers' key; keep the exact spelling this
        // player broadcasts.
        super("com.htc.music", "HTC Player", "isplaying");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
