/*
 * Stand-in for the maker's ads SDK (not to be had): starts the AdMob SDK. AdMob is not part of this
 * build, so there is nothing to start.
 */
package admob;

import android.content.Context;

public final class AdmobInitializer {

    private AdmobInitializer() {
    }

    public static void initialize(Context context) {
    }
}
