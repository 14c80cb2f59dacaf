/*
 * Binds BaseMusicReceiver to the Musixmatch package name and its label.
 */
package com.fenvaro.eqlibrary.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class MusixmatchReceiver : BaseMusicReceiver(
    "com.musixmatch.android.lyrify", "Musixmatch"
)
