/*
 * Binds BaseMusicReceiver to the Spotify package name and its label.
 */
package com.fenvaro.eqlibrary.receiver

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class SpotifyMusicReceiver : BaseMusicReceiver(
    "com.spotify.music", "Spotify"
)
