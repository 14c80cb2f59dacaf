/*
 * Stand-in for the xmlparser SDK's promotion helpers (the maker's SDK, not to be had): the
 * promoted apps are the promotion SDK's list (app.promotion), rating opens the store page.
 */
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;

import app.market.StoreLauncher;
import app.promotion.PromotionManager;

public final class PromotionUtils {

    private PromotionUtils() {
    }

    public static boolean hasPromotionApps(Activity activity) {
        return !PromotionManager.getPromotions().isEmpty();
    }

    public static void rateApp(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    /** The store app's page of the package, else the store's web page. */
    public static void openStorePage(Activity activity, String packageName) {
        StoreLauncher.openStore(activity, packageName);
    }
}
