package core;

import android.app.Activity;

import com.fenvaro.theme.volumebooster.CooApplication;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The user's consent to personalised ads, asked and kept through the consent SDK. */
public final class ConsentManager {

    private ConsentManager() {
    }

    public static boolean isConsentGiven() {
        // Uses the application, so this can be read with no activity at hand.
        return UserMessagingPlatform.getConsentInformation(CooApplication.getInstance()).canRequestAds();
    }

    /** Asks the user unless already answered, then tells whether consent is given. */
    public static void requestConsent(Activity activity, Function1<Boolean, Unit> callback) {
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
        // Both branches end in the callback with canRequestAds: after the form (shown or not) or
        // when the update fails. Form errors are ignored.
        information.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        error -> callback.invoke(information.canRequestAds())),
                error -> callback.invoke(information.canRequestAds()));
    }

    /** Asks the user again, so the answer can be changed. */
    public static void openConsentSettings(Activity activity) {
        // Errors from the privacy options form are dropped.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> {
        });
    }
}
