/*
 * Stand-in for the maker's ads SDK (not to be had): its consent helpers. The SDK exempts users
 * outside the consent regions; no region is known here, so everyone is asked.
 */
package util;

import android.app.Activity;
import android.app.Application;

import com.google.android.ump.ConsentRequestParameters;

public final class ConsentUtils {

    private ConsentUtils() {
    }

    public static boolean isConsentExempt(Application application) {
        return false;
    }

    /** An ad may show over an activity that is not closing. */
    public static boolean isActivityAllowed(Activity activity, Class<?> activityClass) {
        return !activity.isFinishing();
    }

    public static ConsentRequestParameters buildRequestParameters(Application application) {
        return new ConsentRequestParameters.Builder().build();
    }
}
