package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Targets the "playerprotrial" package id, though the label reads "PlayerPro".
 */
class PlayerProReceiver : MusicPlayerReceiver(
    "com.tbig.playerprotrial", "PlayerPro"
)
