/*
 * Counts activities from creation to destruction and resets the shared BillingManager when the
 * count falls back to zero.
 */
package fenvaro.iab.lib.vip.utils.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.config.BillingManager;
import common.SimpleActivityLifecycleCallbacks;

/**
 * Closes the billing connection when the last activity of the app is destroyed.
 */
final class VipActivityCallbacks extends SimpleActivityLifecycleCallbacks {
    private int created;

    static Application.ActivityLifecycleCallbacks callbacks() {
        return new VipActivityCallbacks();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        created--;
        // Zero means every activity counted since registration has been destroyed.
        if (created == 0) {
            BillingManager.Companion.getInstance().reset();
        }
    }
}
