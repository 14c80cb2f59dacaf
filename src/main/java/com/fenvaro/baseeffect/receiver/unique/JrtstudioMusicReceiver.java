package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class JrtstudioMusicReceiver extends BasePlayerReceiver {

    public JrtstudioMusicReceiver() {
        // Registers only package and display name, so the base receiver's default playing-state
        // handling applies.
        super("com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
