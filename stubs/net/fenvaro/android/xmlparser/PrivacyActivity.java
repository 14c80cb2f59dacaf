/*
 * Stand-in for the xmlparser SDK's privacy screen (the maker's SDK, not to be had): shows the
 * policy text it is given, or the app's own policy text, in a scrolling page.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import volume.booster.soundamplifier.R;

public class PrivacyActivity extends Activity {

    private static final String EXTRA_TEXT = "privacy_text";

    public static void start(Context context, String text) {
        Intent intent = new Intent(context, PrivacyActivity.class).putExtra(EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The SDK's third argument picks one of its looks; the stand-in has one. */
    public static void startPrivacyActivity(Activity activity, String text, boolean style) {
        start(activity, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text != null ? text : getString(R.string.privacy_policy_text));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
