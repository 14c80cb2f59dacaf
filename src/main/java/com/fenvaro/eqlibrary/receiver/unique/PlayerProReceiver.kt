/*
 * Binds BaseMusicReceiver to the PlayerPro trial package, "com.tbig.playerprotrial", and its
 * label.
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class PlayerProReceiver : BaseMusicReceiver(
    "com.tbig.playerprotrial", "PlayerPro"
)
