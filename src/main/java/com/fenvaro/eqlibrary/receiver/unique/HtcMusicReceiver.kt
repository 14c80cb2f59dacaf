package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Third argument is lowercase "isplaying", unlike HonorMusicReceiver; keep the spelling.
 */
class HtcMusicReceiver : MusicPlayerReceiver(
    "com.htc.music", "HTC Player", "isplaying"
)
