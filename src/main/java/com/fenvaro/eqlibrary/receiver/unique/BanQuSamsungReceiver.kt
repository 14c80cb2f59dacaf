package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver

/**
 * Binds MusicPlayerReceiver to "com.banqu.samsung.music", with the generic label "Music".
 */
class BanQuSamsungReceiver : MusicPlayerReceiver(
    "com.banqu.samsung.music", "Music"
)
