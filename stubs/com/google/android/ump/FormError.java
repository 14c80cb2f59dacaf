/*
 * Stand-in for Google's User Messaging Platform (not served here): why a consent form could not be
 * shown.
 */
package com.google.android.ump;

public final class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
