/*
 * Stand-in for Google's User Messaging Platform (not served here): the user's consent. The answer
 * given in the consent form is kept in SharedPreferences; ads may be requested once it is yes.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {

    private static final String KEY_CONSENT = "consent_given";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** The consent state is local, so the update succeeds at once. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        // True only after a yes here; UMP also allows ads when consent isn't required.
        return prefs.getBoolean(KEY_CONSENT, false);
    }

    boolean isAnswered() {
        return prefs.contains(KEY_CONSENT);
    }

    void setAnswer(boolean consent) {
        prefs.edit().putBoolean(KEY_CONSENT, consent).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError error);
    }
}
