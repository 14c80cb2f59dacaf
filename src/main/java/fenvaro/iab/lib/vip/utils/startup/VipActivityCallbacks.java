package fenvaro.iab.lib.vip.utils.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.config.BillingManager;

/**
 * Closes the billing connection when the last activity of the app is destroyed.
 */
final class VipActivityCallbacks implements Application.ActivityLifecycleCallbacks {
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
        if (created == 0) {
            BillingManager.Companion.getInstance().reset();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
