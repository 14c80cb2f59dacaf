package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class HonorMusicReceiver extends BasePlayerReceiver {

    public HonorMusicReceiver() {
        // Third argument names the extra read for playing state; spelling must match this player's
        // broadcasts exactly.
        super("com.android.mediacenter", "Music", "isPlaying");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
