/*
 * Checks that the splash screen finishes at once and forwards to the theme picker when no theme is
 * saved, or to the main screen once theme 1 is saved. No looper time is run, unlike for the launch
 * screen, so both the finish and the start must happen during setup.
 */
package com.fenvaro.theme.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.volume.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensThemePickerWithoutTheme() {
        assertEquals(ThemeActivity.class.getName(), startSplash());
    }

    @Test
    public void opensMainScreenWithTheme() {
        SettingsStore.getInstance().setTheme(RuntimeEnvironment.getApplication(), 1);
        assertEquals(MainActivity.class.getName(), startSplash());
    }

    private static String startSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Finishing is asserted straight after setup, before the next activity is read.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
