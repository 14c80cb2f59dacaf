package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class PlayerProReceiver extends BasePlayerReceiver {


    public PlayerProReceiver() {
        // Package targets the trial build of this player; no custom playing-state key is supplied.
        super("com.tbig.playerprotrial", "PlayerPro");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
