package media.nowplaying;

/**
 * Package of the player whose song was last shown; "" when none.
 */
public class NowPlayingStore {

    private static final NowPlayingStore INSTANCE = new NowPlayingStore();

    private String packageName = "";

    public static NowPlayingStore getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        // null is stored as "", so getPackageName never returns null.
        this.packageName = packageName == null ? "" : packageName;
    }
}
