// Stands in for the sister-app link's list of packages a master may bind through (the EQ app
// family's master/slave protocol). A master binds with an intent addressed to the family member.
package config

class MasterPackages {
    companion object {
        private val allowed = setOf("volume.booster.soundamplifier", "com.kuxun.equalizer")

        fun isAllowed(packageName: String?): Boolean = packageName in allowed
    }
}
