package common.audio.player.utils

import android.content.Context
import media.nowplaying.MusicActions

/**
 * The volume screen's names for NowPlayingMonitor's broadcasts (the same action strings).
 */
class PlayerActions {
    companion object {
        /**
         * Package-prefixed, so sender and receiver must use the same package.
         */
        fun getMetaChangedAction(context: Context): String = MusicActions.songInfoAction(context)

        fun getPlayStateAction(context: Context): String = MusicActions.playStateAction(context)

        fun getResetAction(context: Context): String = MusicActions.songClearedAction(context)
    }
}
