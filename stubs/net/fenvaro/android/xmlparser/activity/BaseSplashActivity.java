// Stand-in for the xmlparser SDK's splash screen base (net.fenvaro.android.xmlparser.activity.BaseSplashActivity):
// opens getNextActivity() and finishes; it shows no ad.
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseSplashActivity extends Activity {

    protected abstract Class getNextActivity();

    protected abstract boolean shouldShowAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getNextActivity()));
        finish();
    }
}
