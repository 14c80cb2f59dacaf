/*
 * Stand-in for the maker's ads SDK (not to be had): the activity an app-open ad shows in. No ad is
 * ever loaded here, so it has nothing to show and closes.
 */
package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppOpenAdsActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AppOpenAdsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
