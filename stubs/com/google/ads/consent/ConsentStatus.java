// Stand-in for Google's old Consent SDK (com.google.ads.consent, not served): the user's answer.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
