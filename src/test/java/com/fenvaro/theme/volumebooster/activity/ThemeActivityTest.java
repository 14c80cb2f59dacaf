/*
 * Tests the theme picker, reached as in the app. The guide is marked shown with no theme saved,
 * LaunchActivity's intent is used to build ThemeActivity, and the consent dialog it shows at start
 * is declined. A tab picks a page, and the confirm button saves that page's zero-based index as
 * the theme and starts the main screen. The third page needs consent and raises a new dialog until
 * consent is given. Saved themes are read back through SettingsStore, which is expected to hold -1
 * while none is saved.
 */
package com.fenvaro.theme.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.guide.GuideStatusKt;
import app.volume.SettingsStore;
import volume.booster.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the app's start with the guide done and no theme: the picker, consent declined. */
    private ThemeActivity openPicker() {
        GuideStatusKt.markGuideShown(app);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        // The start dialog is answered no, so every test begins without consent.
        answerConsent(false);
        return picker;
    }

    private static AlertDialog answerConsent(boolean yes) {
        // Always answers the most recently shown alert dialog, and the idle lets the answer take
        // effect.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void confirmPage(Activity picker, int tab) {
        // A tab is selected and then confirm is pressed, so the confirm acts on that tab's page.
        picker.findViewById(tab).performClick();
        picker.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabTwoShowsPageTwoAndItsTitle() {
        ThemeActivity picker = openPicker();
        picker.findViewById(R.id.tab_two).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second tab is pager item 1, and its title reads THEME02.
        assertEquals(1, ((ViewPager2) picker.findViewById(R.id.theme_pager)).getCurrentItem());
        assertEquals("THEME02", ((TextView) picker.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void confirmOnPageTwoSavesThemeOneAndOpensItsVolumeScreen() {
        ThemeActivity picker = openPicker();
        confirmPage(picker, R.id.tab_two);
        // load re-reads the store, so the saved theme is checked from storage.
        SettingsStore.getInstance().load(app);
        // Page two is saved as theme 1.
        assertEquals(1, SettingsStore.getInstance().getTheme());
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the picker's own intent.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // only the theme-1 layout shows eight level buttons
        assertEquals(View.VISIBLE, main.findViewById(R.id.levelbtn8).getVisibility());
    }

    @Test
    public void pageThreeIsLockedUntilConsentIsGiven() {
        ThemeActivity picker = openPicker();
        // The declined start dialog is kept to prove that confirming page three shows a different
        // dialog and not the same one again.
        AlertDialog startDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirmPage(picker, R.id.tab_three);
        AlertDialog consentDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(startDialog, consentDialog);
        assertTrue(consentDialog.isShowing());
        // While consent is missing, no theme is saved and no screen is started.
        assertEquals(-1, SettingsStore.getInstance().getTheme());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Saying yes to the new dialog unlocks page three, so confirming again saves theme 2 and
        // opens the main screen.
        answerConsent(true);
        confirmPage(picker, R.id.tab_three);
        assertEquals(2, SettingsStore.getInstance().getTheme());
        assertEquals(MainActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
