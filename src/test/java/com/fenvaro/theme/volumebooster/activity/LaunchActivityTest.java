/*
 * Checks where the launch screen sends the user. A first run goes to the guide, a run after the
 * guide is marked shown goes to the theme picker, and a run with a theme also saved goes to the
 * main screen. Each case builds LaunchActivity, runs the main looper for two seconds and reads the
 * class of the next activity it started. The privacy link is checked by clicking it directly.
 */
package com.fenvaro.theme.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import app.guide.GuideStatusKt;
import app.volume.SettingsStore;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import volume.booster.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String screenAfterLaunch() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launch screen is expected to move on within two seconds of main looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() {
        assertEquals(GuideActivity.class.getName(), screenAfterLaunch());
    }

    @Test
    public void guideDoneWithoutThemeOpensThePicker() {
        GuideStatusKt.markGuideShown(app);
        assertEquals(ThemeActivity.class.getName(), screenAfterLaunch());
    }

    @Test
    public void chosenThemeOpensTheMainScreen() {
        GuideStatusKt.markGuideShown(app);
        // Theme 1 stands for any saved theme here, and together with the guide mark it leads to
        // the main screen.
        SettingsStore.getInstance().setTheme(app, 1);
        assertEquals(MainActivity.class.getName(), screenAfterLaunch());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // No idling happens before the check, so the policy screen must be started straight from
        // the click.
        launch.findViewById(R.id.launch_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
