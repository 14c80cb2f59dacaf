/*
 * Stand-in for Google's User Messaging Platform (not served here): the consent form is a plain
 * yes/no dialog; the answer is kept by ConsentInformation.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Asks only while the user has not answered yet. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        // Any unanswered state asks here; UMP shows its form only where consent is required.
        if (getConsentInformation(activity).isAnswered()) {
            listener.onConsentFormDismissed(null);
        } else {
            showPrivacyOptionsForm(activity, listener);
        }
    }

    /** Asks again, whatever was answered before. */
    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError("The activity is finishing"));
            return;
        }
        ConsentInformation information = getConsentInformation(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Personalised ads")
                .setMessage("May this app and its partners use your data to personalise the ads you see?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    information.setAnswer(true);
                    listener.onConsentFormDismissed(null);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    information.setAnswer(false);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
