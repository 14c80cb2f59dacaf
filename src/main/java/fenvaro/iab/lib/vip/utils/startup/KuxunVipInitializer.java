/*
 * Runs at app startup through androidx.startup. create initialises AppConfig, then BillingManager,
 * then registers activity lifecycle callbacks when the context is an Application, and returns Unit
 * as its result.
 */
package fenvaro.iab.lib.vip.utils.startup;

import android.app.Application;
import android.content.Context;

import app.config.AppConfig;
import app.config.BillingManager;

import java.util.List;

import kotlin.Unit;

import java.util.Collections;

import androidx.startup.Initializer;

public final class KuxunVipInitializer implements Initializer<Object> {
    public void init(Context context) {
        AppConfig.instance.init(context);
        BillingManager.Companion.init(context);
        // With any other context type, config and billing are already set up but no callbacks are
        // registered.
        Application app = (context instanceof Application) ? (Application) context : null;
        if (app == null)
            return;
        app.registerActivityLifecycleCallbacks(VipActivityCallbacks.callbacks());
    }

    @Override
    public Object create(Context context) {
        init(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No other initializer has to run first.
        return Collections.emptyList();
    }
}
