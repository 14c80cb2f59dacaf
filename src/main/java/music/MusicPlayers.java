package music;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Players whose song info NowPlayingMonitor takes only together with an audio session id.
 */
public class MusicPlayers {

    private static final Set<String> KNOWN = new HashSet<>(Arrays.asList(
            "com.samsung.android.app.music.chn", "com.google.android.music"));

    public static boolean isKnownPlayer(String packageName) {
        // Exact package match only; a null package gives false.
        return packageName != null && KNOWN.contains(packageName);
    }
}
