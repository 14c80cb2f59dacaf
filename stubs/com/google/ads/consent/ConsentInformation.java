// Stand-in for Google's old Consent SDK (com.google.ads.consent, not served). Nothing asks the
// user through it here, so the status stays UNKNOWN and the ads are requested as not personalized.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        // Always UNKNOWN here, unlike the real SDK, which returns the saved status.
        return consentStatus;
    }
}
