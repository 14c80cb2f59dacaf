/*
 * Static-style entry points, through the companion object, for showing and clearing the current
 * song on two TextViews. Each call forwards to NowPlayingMonitor, and the array from
 * updateFromIntent feeds isValid, which throws ArrayIndexOutOfBoundsException for an array shorter
 * than two.
 */
package common.audio.player.song

import android.content.Intent
import android.widget.TextView
import media.nowplaying.NowPlayingMonitor

/**
 * The volume screen's names for NowPlayingMonitor.MusicInfoHelper.
 */
class SongInfoHelper {
    companion object {
        fun updateFromIntent(intent: Intent, nameView: TextView?, artistView: TextView?): Array<String> =
            NowPlayingMonitor.parseSongInfo(intent, nameView, artistView)

        /** Whether parseSongInfo updated the views (index 1). */
        fun isValid(info: Array<String>): Boolean = "1" == info[1]

        fun clear(nameView: TextView?, artistView: TextView?) = NowPlayingMonitor.resetViews(artistView, nameView)

        fun setSongInfo(nameView: TextView, name: String?, artistView: TextView, artist: String?) =
            NowPlayingMonitor.updateSongInfoViews(nameView, name, artistView, artist)
    }
}
