package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The VIP preferences: the premium flag ("isVipNow", also read by VipStatusListener) and the
 * time of the next returning-user offer.
 */
public final class PrefsStore {
    static final String NAME = "vip_prefs";
    private static PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static void init(Context context) {
        // The application context is kept, so an activity passed in isn't held.
        instance = new PrefsStore(context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    /**
     * Null until AppConfig.init has run.
     */
    public static PrefsStore getInstance() {
        return instance;
    }

    public boolean isPremiumActive() {
        // Unset reads as false, meaning not premium.
        return prefs.getBoolean("isVipNow", false);
    }

    public void setPremiumActive(boolean active) {
        // apply writes to disk later; reads through prefs see the new value at once.
        prefs.edit().putBoolean("isVipNow", active).apply();
    }

    /**
     * The stored prompt time, or firstLaunch when none is stored yet.
     */
    public long nextPromptTime(long firstLaunch) {
        return prefs.getLong("nextPromptTime", firstLaunch);
    }

    public void setNextPromptTime(long time) {
        prefs.edit().putLong("nextPromptTime", time).apply();
    }
}
