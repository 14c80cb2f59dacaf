/*
 * Sends buffered in-app purchase events when billing support is present and enabled. initialize
 * checks that the billing Purchase class can be loaded, gets the BillingHelper instance for the
 * context and, when the shared enabled flag is set, asks the helper to flush "inapp" purchases
 * asynchronously or synchronously depending on EventSender.isImmediate. Both callbacks end in
 * flushPendingEvents, which hands the pending and deferred collections to EventSender and then
 * empties only the pending one. Each method first asks CrashGuard whether it is disabled and
 * passes any Throwable to CrashGuard.handleError instead of throwing.
 */
package app.billing2;

import android.content.Context;

import h4.CrashGuard;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseEventLogger {

    /**
     * The single instance that the static flush callbacks use.
     */
    public final static PurchaseEventLogger INSTANCE = new PurchaseEventLogger();

    private PurchaseEventLogger() {
    }

    /**
     * Pending events are cleared only after logPurchases returns, so if it throws they stay for a
     * later flush; deferred events are not cleared here.
     */
    private final void flushPendingEvents() {
        if (CrashGuard.isDisabled(this))
            return;
        try {
            BillingHelper.Companion store = BillingHelper.Companion;
            EventSender.logPurchases(store.getPendingEvents(), store.getDeferredEvents());
            store.getPendingEvents().clear();
        } catch (Throwable th) {
            CrashGuard.handleError(th, this);
        }
    }

    public final static void initialize(Context context) {
        if (CrashGuard.isDisabled(PurchaseEventLogger.class))
            return;
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // Billing library is optional; skip when it is not on the classpath
            if (ReflectionHelper.findClass("com.android.billingclient.api.Purchase") == null)
                return;
            else {
                BillingHelper.Companion store = BillingHelper.Companion;
                BillingHelper helper = store.getInstance(context);
                if (helper == null)
                    return;
                else {
                    if (store.getEnabledFlag().get()) {
                        if (EventSender.isImmediate()) {
                            // Immediate mode uses the helper's async flush and otherwise the sync
                            // one; both callbacks reach the same flushPendingEvents.
                            helper.flushAsync("inapp", () -> flushImmediately());
                        } else {
                            {
                                helper.flushSync("inapp", () -> flushDeferred());
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            CrashGuard.handleError(th, PurchaseEventLogger.class);
        }
    }

    private final static void flushImmediately() {
        if (CrashGuard.isDisabled(PurchaseEventLogger.class))
            return;
        try {
            INSTANCE.flushPendingEvents();
        } catch (Throwable th) {
            CrashGuard.handleError(th, PurchaseEventLogger.class);
        }
    }

    /**
     * Does the same work as flushImmediately; only the helper call that hands it over differs.
     */
    private final static void flushDeferred() {
        if (CrashGuard.isDisabled(PurchaseEventLogger.class))
            return;
        try {
            INSTANCE.flushPendingEvents();
        } catch (Throwable th) {
            CrashGuard.handleError(th, PurchaseEventLogger.class);
        }
    }
}
