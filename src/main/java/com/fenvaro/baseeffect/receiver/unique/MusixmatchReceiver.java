package com.fenvaro.baseeffect.receiver.unique;

import marker.ConstructorMarker;
import player.BasePlayerReceiver;

public final class MusixmatchReceiver extends BasePlayerReceiver {


    public MusixmatchReceiver() {
        // Package name and display label for this player; no custom playing-state key is supplied.
        super("com.musixmatch.android.lyrify", "Musixmatch");
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
