/*
 * Binds BaseMusicReceiver to the "com.banqu.samsung.music" package under the label "Music".
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class BanQuSamsungReceiver : BaseMusicReceiver(
    "com.banqu.samsung.music", "Music"
)
