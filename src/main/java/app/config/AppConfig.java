package app.config;

import android.content.Context;

/**
 * The VIP configuration: set up once at start, then answers whether the user is subscribed.
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Must run before isSubscribed, which otherwise finds no PrefsStore and throws.
        PrefsStore.init(context);
    }

    public boolean isSubscribed() {
        return PrefsStore.getInstance().isPremiumActive();
    }
}
