/*
 * Stand-in for the maker's ads SDK (not to be had): shows an interstitial ad, then runs the action.
 * No ad fills here, so the action runs at once.
 */
package util;

import android.app.Activity;

public final class AdRunner {

    private AdRunner() {
    }

    public static void show(Activity activity, Runnable action) {
        action.run();
    }
}
