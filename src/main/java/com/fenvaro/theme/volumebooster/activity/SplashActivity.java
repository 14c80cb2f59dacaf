/*
 * Picks the screen that follows the splash from the stored theme index and turns the splash ad
 * off.
 */
package com.fenvaro.theme.volumebooster.activity;

import com.fenvaro.theme.volumebooster.CooApplication;

import net.fenvaro.android.xmlparser.activity.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected Class getNextActivity() {
        // A theme index of 0 or more goes straight to MainActivity; a negative one, such as -1,
        // goes to ThemeActivity first.
        if (CooApplication.getInstance().getThemeIndex() >= 0) {
            return MainActivity.class;
        }
        return ThemeActivity.class;
    }

    @Override
    protected boolean shouldShowAd() {
        // do not show ad
        return false;
    }
}
