/*
 * Binds BaseMusicReceiver to the HTC package and passes a third string, "isplaying", all
 * lowercase.
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class HtcMusicReceiver : BaseMusicReceiver(
    "com.htc.music", "HTC Player", "isplaying"
)
