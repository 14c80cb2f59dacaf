package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class MIUIMusicReceiver extends BasePlayerReceiver {

    public MIUIMusicReceiver() {
        // Package name and display label for this player; no custom playing-state key is supplied.
        super("com.miui.player", "MIUI Player");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
