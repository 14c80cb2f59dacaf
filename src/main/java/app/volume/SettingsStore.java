/*
 * Keeps the theme and vibration settings in one shared instance, caching them in fields and
 * writing them through to Prefs under fixed keys. Until load or a setter runs, both getters return
 * the int default of 0. After that they return the stored values, or the defaults of -1 for theme
 * and 10 for vibration.
 */
package app.volume;

import storage.Prefs;

import android.content.Context;

public class SettingsStore {

    private static SettingsStore instance;

    private int theme;
    private int vibration;

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                instance = new SettingsStore();
            }
        }
        return instance;
    }

    public int getTheme() {
        return theme;
    }

    public int getVibration() {
        return vibration;
    }

    /**
     * Call load before reading the getters, since no getter reads Prefs itself.
     */
    public void load(Context context) {
        theme = (Integer) Prefs.get(context, "volume.booster.soundamplifier.CURRENT_THEME", -1);
        vibration = (Integer) Prefs.get(context, "volume.booster.soundamplifier.VIBRATION_VALUE", 10);
    }

    /**
     * The field is updated before the write, so getTheme reflects the new value at once, even if
     * persisting it fails.
     */
    public void setTheme(Context context, int theme) {
        this.theme = theme;
        Prefs.put(context, "volume.booster.soundamplifier.CURRENT_THEME", theme);
    }

    public void setVibration(Context context, int vibration) {
        this.vibration = vibration;
        Prefs.put(context, "volume.booster.soundamplifier.VIBRATION_VALUE", vibration);
    }
}
