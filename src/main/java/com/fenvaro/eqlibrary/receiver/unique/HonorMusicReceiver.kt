package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Passes a third argument, "isPlaying", with camel-case spelling kept exactly.
 */
class HonorMusicReceiver : MusicPlayerReceiver(
    "com.android.mediacenter", "Music", "isPlaying"
)
