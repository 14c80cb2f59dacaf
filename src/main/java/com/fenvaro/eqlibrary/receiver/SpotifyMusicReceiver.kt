package com.fenvaro.eqlibrary.receiver

/**
 * Binds MusicPlayerReceiver to the "com.spotify.music" package, labelled "Spotify".
 */
class SpotifyMusicReceiver : MusicPlayerReceiver(
    "com.spotify.music", "Spotify"
)
