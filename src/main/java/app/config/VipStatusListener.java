/*
 * Forwards the isVipNow preference to a VipManager.OnVipChangeListener each time that key changes.
 */
package app.config;

import android.content.SharedPreferences;

final class VipStatusListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final VipManager.OnVipChangeListener target;

    public VipStatusListener(VipManager.OnVipChangeListener target) {
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Newer Android versions pass a null key when preferences are cleared, so the flag is read
        // again then and falls back to false.
        if ("isVipNow".equals(key) || key == null) {
            target.onVipChanged(sp.getBoolean("isVipNow", false));
        }
    }
}
