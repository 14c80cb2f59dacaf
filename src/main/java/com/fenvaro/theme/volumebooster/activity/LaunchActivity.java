package com.fenvaro.theme.volumebooster.activity;

import res.Strings;

import app.volume.SettingsStore;

import app.guide.GuideStatusKt;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import launch.BaseLaunchActivity;

/**
 * Splash screen launcher.
 * Decides the first screen to open:
 *
 *  - If the guide should be shown -> open GuideActivity
 *  - If theme not selected        -> open ThemeActivity
 *  - Otherwise                    -> open MainActivity
 */
public final class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected Class getTargetActivityClass() {
        // The guide takes priority; otherwise a theme id of zero or more opens MainActivity and a
        // negative id opens ThemeActivity.
        return GuideStatusKt.shouldShowGuide(this)
                ? GuideActivity.class
                : SettingsStore.getInstance().getTheme() >= 0
                ? MainActivity.class
                : ThemeActivity.class;
    }

    @Override
    protected void showPrivacyPolicy() {
        // The privacy text comes from string resources, so it follows the device locale.
        PrivacyActivity.start(this, getString(Strings.privacyPolicyText));
    }
}
