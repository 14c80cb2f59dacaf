package media.nowplaying;

import android.content.Context;

/**
 * The app's in-package broadcast actions of the now-playing feed: player receivers send
 * musicInfoAction, NowPlayingMonitor turns it into the other three for the volume screen.
 */
public class MusicActions {

    /**
     * Package-prefixed: package "a.b" gives "a.b.action.MUSIC_INFO". Sender and receiver must
     * build it from the same package.
     */
    public static String musicInfoAction(Context context) {
        return context.getPackageName() + ".action.MUSIC_INFO";
    }

    public static String songInfoAction(Context context) {
        return context.getPackageName() + ".action.SONG_INFO";
    }

    public static String playStateAction(Context context) {
        return context.getPackageName() + ".action.PLAY_STATE";
    }

    public static String songClearedAction(Context context) {
        return context.getPackageName() + ".action.SONG_CLEARED";
    }
}
