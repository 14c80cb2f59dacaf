package app.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.AbstractCooApplication;

/**
 * Opens an app's page in the store app, or in the browser when no store app is installed.
 */
public final class StoreLauncher {

    private StoreLauncher() {
    }

    /**
     * Opens this app's store page; the package is the store package of the app info.
     */
    public static void openRatePage(Activity activity) {
        Application app = activity.getApplication();
        // Falls back to this process's package when the application isn't an
        // AbstractCooApplication.
        String pkg = app instanceof AbstractCooApplication
                ? ((AbstractCooApplication) app).getAppInfo().getPackageName()
                : activity.getPackageName();
        openStore(activity, pkg);
    }

    /**
     * @param pkgAndQuery a package name, optionally followed by "&amp;..." query parameters
     */
    public static void openStore(Activity activity, String pkgAndQuery) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkgAndQuery)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkgAndQuery)));
        }
    }
}
