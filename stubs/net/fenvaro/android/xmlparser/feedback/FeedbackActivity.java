/*
 * Stand-in for the xmlparser SDK's feedback screen (the maker's SDK, not to be had): writes a mail
 * to the app's feedback address in the user's mail app.
 */
package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.AbstractCooApplication;

public final class FeedbackActivity {

    private FeedbackActivity() {
    }

    /** The SDK's second argument is the night mode its screen is drawn in; a mail app has its own. */
    public static void startFeedbackActivity(Activity activity, int nightMode) {
        String email = ((AbstractCooApplication) activity.getApplication()).getAppInfo().getEmail();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
