package media.nowplaying;

/**
 * The same switch as NowPlayingState, read by NowPlayingMonitor.
 */
public class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Always false while NowPlayingState.isActive is.
     */
    public boolean isEnabled() {
        return NowPlayingState.INSTANCE.isActive();
    }
}
