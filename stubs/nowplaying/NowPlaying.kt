// Stands in for the sister-app link's shared constants (the EQ app family's master/slave protocol).
package nowplaying

class NowPlaying {
    companion object {
        /** Sent by a family app starting its effect service, with its package as "bundle_pgk". */
        val stopAction: String = "com.fenvaro.slave.action.STOP_OTHER_EFFECT"
    }
}
