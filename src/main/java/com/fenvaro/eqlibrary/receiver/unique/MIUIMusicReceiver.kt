/*
 * Binds BaseMusicReceiver to the "com.miui.player" package and the label "MIUI Player".
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class MIUIMusicReceiver : BaseMusicReceiver(
    "com.miui.player", "MIUI Player"
)
