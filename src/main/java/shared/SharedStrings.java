package shared;

import volume.booster.soundamplifier.R;

/**
 * String ids shared by the VIP screens.
 */
public final class SharedStrings {
    /**
     * The VIP screens' restore message reuses the message_refresh string.
     */
    public static final int restoreInProgress = R.string.message_refresh;

    private SharedStrings() {
    }
}
