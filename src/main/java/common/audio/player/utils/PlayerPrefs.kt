package common.audio.player.utils

import android.content.Context
import config.AppConfig

/**
 * The volume screen's names for the pref keys it shares with the service (config.AppConfig).
 */
class PlayerPrefs {
    /**
     * Built only through of(); the key is read from the context's package once, at construction.
     */
    class Keys private constructor(context: Context) {
        val levelKey: String = AppConfig.getPrefs(context).volumeKey

        companion object {
            @JvmStatic
            fun of(context: Context): Keys = Keys(context)
        }
    }
}
