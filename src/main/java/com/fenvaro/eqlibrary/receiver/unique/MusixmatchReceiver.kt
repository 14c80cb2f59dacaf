package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Binds MusicPlayerReceiver to "com.musixmatch.android.lyrify", labelled "Musixmatch" here.
 */
class MusixmatchReceiver : MusicPlayerReceiver(
    "com.musixmatch.android.lyrify", "Musixmatch"
)
