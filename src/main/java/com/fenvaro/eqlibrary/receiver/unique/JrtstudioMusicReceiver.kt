package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * The package name's mixed case "AnotherMusicPlayer" must be kept as written.
 */
class JrtstudioMusicReceiver : MusicPlayerReceiver(
    "com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player"
)
