/*
 * Binds BaseMusicReceiver to the Rocket Music Player package and its label.
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class JrtstudioMusicReceiver : BaseMusicReceiver(
    "com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player"
)
