/*
 * Drives MainActivity under Robolectric to check its dialogs. The rate dialog, found by the
 * fragment tag GiftFragment, must appear on resume, keep a single instance and react to the chosen
 * stars. The back press must either finish at once or, when the ad manager holds a filled banner,
 * first show an exit dialog. Every test starts from the same setup, which goes through
 * LaunchActivity and builds the main screen from the intent that LaunchActivity started.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ads.appopen.AppOpenManager;

import app.config.StringIds;
import app.config.ViewIds;
import app.guide.GuideStatusKt;
import app.volume.SettingsStore;
import applist.AppListHelper;
import com.fenvaro.theme.volumebooster.activity.LaunchActivity;
import com.fenvaro.theme.volumebooster.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    /** Starts the app with the guide done and a theme chosen; LaunchActivity opens MainActivity. */
    @Before
    public void startApp() {
        GuideStatusKt.markGuideShown(app);
        SettingsStore.getInstance().setTheme(app, 1);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Two seconds of looper time let the launch screen start its next activity. Building
        // MainActivity from that intent keeps whatever the intent carries.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Resumes the main screen until the rate dialog is due (at most a few times). */
    private DialogFragment resumeUntilRateDialog() {
        // Up to five pause and resume rounds, since the dialog may not be due on the first resume.
        // If it never appears the method returns null, and the callers then fail on their asserts.
        for (int i = 0; i < 5; i++) {
            DialogFragment rate = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("GiftFragment");
            if (rate != null) {
                return rate;
            }
            main.pause().resume();
            // Idling commits any fragment transaction the resume posted, so the next lookup can
            // find the dialog.
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    private void click(DialogFragment rate, int id) {
        rate.requireDialog().findViewById(id).performClick();
        // A click can post work to the main looper, so idling here lets its effects land before
        // the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateDialogShowsOnResumeWhenDue() {
        DialogFragment rate = resumeUntilRateDialog();
        assertNotNull(rate);
        assertTrue(rate.requireDialog().isShowing());
    }

    @Test
    public void aShownRateDialogIsNotAddedAgain() {
        DialogFragment rate = resumeUntilRateDialog();
        // This is a second show request while one dialog is already up; the first instance must
        // stay showing.
        AppListHelper.showRateDialog(main.get());
        ShadowLooper.idleMainLooper();
        assertTrue(rate.requireDialog().isShowing());
    }

    @Test
    public void fiveStarsAndRateOpensTheStorePage() {
        DialogFragment rate = resumeUntilRateDialog();
        click(rate, ViewIds.star5);
        click(rate, ViewIds.rateButton);
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=volume.booster.sound.enhance", store.getDataString());
        // After rating, the dialog is removed from the fragment manager.
        assertFalse(rate.isAdded());
    }

    @Test
    public void twoStarsAndRateShowsTheLowRatingText() {
        DialogFragment rate = resumeUntilRateDialog();
        click(rate, ViewIds.star2);
        click(rate, ViewIds.rateButton);
        assertEquals(app.getString(StringIds.rateLowMessage), ShadowToast.getTextOfLatestToast());
        // A low rating stays inside the app: it shows a toast and starts no activity.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void backWithNothingToShowFinishesAtOnce() {
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void backWithALoadedBannerShowsTheExitDialogAndOkFinishes() throws Exception {
        // No ad fills here: a filled banner is what an ad network leaves in the manager's frame.
        FrameLayout banner = new FrameLayout(app);
        banner.addView(new View(app));
        // Reflection sets the private bannerLayout field to a frame with one child, which the back
        // press treats as a loaded banner.
        Field frame = AppOpenManager.class.getDeclaredField("bannerLayout");
        frame.setAccessible(true);
        frame.set(AppOpenManager.getInstance(app), banner);
        try {
            main.get().onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            assertFalse(main.get().isFinishing());
            // The positive button is the one that finishes the activity.
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(main.get().isFinishing());
        } finally {
            // the manager is a process-wide singleton
            frame.set(AppOpenManager.getInstance(app), null);
        }
    }
}
