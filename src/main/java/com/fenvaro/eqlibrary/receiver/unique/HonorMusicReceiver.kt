/*
 * Binds BaseMusicReceiver to "com.android.mediacenter" and also passes a third string,
 * "isPlaying".
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class HonorMusicReceiver : BaseMusicReceiver(
    "com.android.mediacenter", "Music", "isPlaying"
)
