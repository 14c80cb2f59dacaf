/*
 * Robolectric tests for the VIP billing screens with no billing store reachable. Before each test,
 * the VIP initializer is run by hand, as the startup provider would do. Then an activity is built
 * and taken through setup, and clicks and await() drive the main looper and the billing retries.
 * The tests check the layout, the loading state that stays while product queries fail, the restore
 * toast, the manage dialog, finishing, and the landscape fragment.
 */
package fenvaro.iab.lib.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import app.config.AppConfig;
import app.subscription.ui.VipFragment;
import fenvaro.iab.lib.vip.utils.startup.KuxunVipInitializer;
import volume.booster.soundamplifier.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KuxunVipBillingActivityTest {

    @Before
    public void startUp() {
        // what the startup provider runs at the app's start (its AppInitializer keeps the first
        // test's application, so each test runs the initializer itself)
        new KuxunVipInitializer().create(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startupProviderDeclaresTheVipInitializer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // androidx.startup discovers initializers through meta-data on InitializationProvider
        // whose value is "androidx.startup", so this checks that the manifest registers the VIP
        // initializer.
        ProviderInfo provider = app.getPackageManager().getProviderInfo(
                new ComponentName(app, InitializationProvider.class), PackageManager.GET_META_DATA);
        assertEquals("androidx.startup", provider.metaData.getString(KuxunVipInitializer.class.getName()));
    }

    private KuxunVipBillingActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuxunVipBillingActivity.class);
        // setup() takes the activity through create, start, resume and becoming visible before the
        // test clicks anything.
        return Robolectric.buildActivity(KuxunVipBillingActivity.class, intent).setup().get();
    }

    /** Runs the main looper (and so the billing retries) until the condition holds or 20 s pass. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time: each pass advances the looper's clock by 500 ms and also
        // sleeps 20 ms of wall time, for at most 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition first met at the deadline still counts;
        // callers assert on false to fail after a timeout.
        return condition.getAsBoolean();
    }

    @Test
    public void showsTitleAndFeaturesThenNoPlansWithoutStore() throws Exception {
        KuxunVipBillingActivity activity = start();
        TextView title = activity.findViewById(R.id.titleTextView);
        String label = activity.getString(R.string.app_name);
        // The title appears once loading finishes, so it is awaited rather than read at once.
        assertTrue(await(() -> label.contentEquals(title.getText())));
        ViewGroup features = activity.findViewById(R.id.featureFrameLayout);
        // Three feature rows; the second one (index 1) must carry the unlimited-feature text.
        assertEquals(3, features.getChildCount());
        assertEquals(activity.getString(R.string.iap_feature_unlimited),
                ((TextView) features.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        // billing is unavailable: every product query fails, the facade keeps retrying and the
        // screen keeps its loading state, with no plan list and no paid state
        long end = System.currentTimeMillis() + 3_000;
        // Used only as a 3 s wait that keeps running the looper; the result is ignored on purpose.
        await(() -> System.currentTimeMillis() > end);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingFrameLayout).getVisibility());
        // With no products, neither the plan list nor the failure view replaces the loading view.
        assertEquals(View.GONE, activity.findViewById(R.id.orderProductLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.failureFrameLayout).getVisibility());
        assertFalse(AppConfig.getInstance().isSubscribed());
    }

    @Test
    public void restoreToastsNotSubscribed() throws Exception {
        KuxunVipBillingActivity activity = start();
        // The refresh button starts a restore; with no store, it should report not subscribed
        // through a toast.
        activity.findViewById(R.id.refreshButtonView).performClick();
        String expected = activity.getString(R.string.refresh_result_not_subscribed);
        // The toast appears only after the restore's asynchronous result, so it is awaited.
        assertTrue(await(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppConfig.getInstance().isSubscribed());
    }

    @Test
    public void helpOpensTheManageSubscriptionDialog() {
        KuxunVipBillingActivity activity = start();
        activity.findViewById(R.id.manageButtonView).performClick();
        // The click must show a dialog at once; ShadowDialog keeps the most recent one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.manage_subscription_message), message.getText().toString());
    }

    @Test
    public void closeFinishes() {
        KuxunVipBillingActivity activity = start();
        activity.findViewById(R.id.closeButtonView).performClick();
        // The close button only finishes the activity; nothing else is checked.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsVipFragment() {
        // Under the land qualifier, the second activity class is built directly and hosts
        // VipFragment instead of the inline layout.
        KuxunVipBillingActivity2 activity = Robolectric.buildActivity(KuxunVipBillingActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), KuxunVipBillingActivity2.class)).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.vipFragmentContainer);
        assertTrue(fragment instanceof VipFragment);
        // The fragment starts in the loading state, just as the portrait screen does.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingFrameLayout).getVisibility());
    }
}
