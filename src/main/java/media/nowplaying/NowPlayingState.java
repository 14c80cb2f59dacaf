package media.nowplaying;

/**
 * Whether the loudness effect follows the player's audio session on every device; nothing in the
 * app turns it on, so only the devices LoudnessController names follow it.
 */
public final class NowPlayingState {

    public static final NowPlayingState INSTANCE = new NowPlayingState();

    private NowPlayingState() {
    }

    /**
     * Always false, and PlayerConfig.isEnabled returns this value.
     */
    public boolean isActive() {
        return false;
    }
}
