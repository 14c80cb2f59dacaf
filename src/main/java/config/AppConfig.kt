package config

import android.content.Context

/**
 * Pref keys shared by the service and the volume screen; both read the boost level under volumeKey.
 */
object AppConfig {

    fun getPrefs(context: Context): PrefKeys = PrefKeys(context.packageName)

    class PrefKeys(packageName: String) {
        // For package "a.b" this is "a.b.VOLUME_LEVEL".
        val volumeKey: String = "$packageName.VOLUME_LEVEL"
    }
}
