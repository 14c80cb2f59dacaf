package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Binds MusicPlayerReceiver to "com.miui.player", labelled "MIUI Player" for display.
 */
class MIUIMusicReceiver : MusicPlayerReceiver(
    "com.miui.player", "MIUI Player"
)
