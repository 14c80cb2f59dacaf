/*
 * Robolectric tests for VbService, the foreground service that holds the loudness boost and its
 * notification. Each test creates the service with start(), talks to it through app-wide
 * broadcasts or direct calls, then checks the saved level, the notification and the
 * LoudnessEnhancer reached by reflection through its LoudnessController. Preferences and the main
 * looper are shared with the service, so every start and send idles the looper before any
 * assertion reads the results.
 */
package com.fenvaro.theme.volumebooster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Binder;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import app.audio.LoudnessController;
import app.textcolor.TextColorResolver;
import common.ServiceNotification;
import config.AppConfig;
import nowplaying.NowPlaying;
import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class VbServiceTest {

    /**
     * Shared with the service: broadcasts, preferences and NotificationManager all go through this
     * one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the key from AppConfig, not a literal, so the test stores and reads the same
     * preference the service uses.
     */
    private String levelKey() {
        return AppConfig.INSTANCE.getPrefs(app).getVolumeKey();
    }

    private VbService start() {
        // create() only runs onCreate; work the service posts to the main thread has not run yet.
        VbService service = Robolectric.buildService(VbService.class).create().get();
        // Runs the tasks onCreate posted, such as the foreground notification and receiver
        // registration, before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Advances the main looper's clock by 400 ms, so receiver work posted with a delay up to
        // that long has run when send returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String shownLevel(Notification notification) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflates the notification's RemoteViews into a throwaway parent and reads the text of
        // its tv_level view.
        return ((TextView) notification.contentView.apply(parent.getContext(), parent)
                .findViewById(res.Ids.tv_level)).getText().toString();
    }

    private static LoudnessController controller(VbService service) throws ReflectiveOperationException {
        // Reaches a private field by its name, so renaming loudnessEffect in VbService fails every
        // test that calls this.
        Field controller = VbService.class.getDeclaredField("loudnessEffect");
        controller.setAccessible(true);
        return (LoudnessController) controller.get(service);
    }

    /** The enhancer the service's LoudnessController holds (Robolectric lists no effects on SDK 35). */
    private static LoudnessEnhancer enhancer(VbService service) throws ReflectiveOperationException {
        // The enhancer is read from the controller's private field, because the effect list cannot
        // be used to find it.
        Field le = LoudnessController.class.getDeclaredField("le");
        le.setAccessible(true);
        return (LoudnessEnhancer) le.get(controller(service));
    }

    @Test
    public void startPostsForegroundNotificationWithStoredLevel() {
        Prefs.put(app, levelKey(), 150);
        VbService service = start();
        // The service must run in the foreground under the shared notification id.
        assertEquals(ServiceNotification.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // A level saved before start is what the first notification shows.
        assertEquals("150", shownLevel(shadowOf(service).getLastForegroundNotification()));
    }

    @Test
    public void levelBroadcastStoresAppliesAndShowsLevel() throws ReflectiveOperationException {
        VbService service = start();
        send(new Intent("volume.booster.soundamplifier.notify_level_action").putExtra("level", 125));
        assertEquals(125, Prefs.get(app, levelKey(), 30));
        // The test expects level 125 to set the enhancer's target gain, in millibels, to exactly
        // 12500.
        assertEquals(12500f, enhancer(service).getTargetGain(), 0f);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The updated notification is read back from NotificationManager under the same id the
        // foreground notification uses.
        assertEquals("125", shownLevel(shadowOf(nm).getNotification(ServiceNotification.NOTIFICATION_ID)));
    }

    @Test
    public void levelSetWhileTheBoostIsOffWaitsUntilItIsOn() throws ReflectiveOperationException {
        VbService service = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the startup task has run
        service.setLoudnessEnabled(false);
        send(new Intent("volume.booster.soundamplifier.notify_level_action").putExtra("level", 125));
        // While the boost is off, the new level is saved but not applied, so the gain stays 0.
        assertEquals(0f, enhancer(service).getTargetGain(), 0f);
        service.setLoudnessEnabled(true);
        // Turning the boost back on applies the level saved while it was off, with no new
        // broadcast.
        assertEquals(12500f, enhancer(service).getTargetGain(), 0f);
    }

    @Test
    public void aNewAudioSessionReleasesTheOldEnhancer() throws ReflectiveOperationException {
        VbService service = start();
        LoudnessEnhancer onOutputMix = enhancer(service);
        // Reinitialising replaces the enhancer; a released AudioEffect throws
        // IllegalStateException from getEnabled, which proves the old one was released.
        controller(service).initialize(true, 3000, 7);
        assertThrows(IllegalStateException.class, onOutputMix::getEnabled);

        ShadowBuild.setModel("SM-J3110"); // a model whose effect follows the player's session
        // Captured after the reinitialise above, so it is the enhancer that updateSessionId must
        // now release.
        LoudnessEnhancer onSeven = enhancer(service);
        controller(service).updateSessionId(9, true);
        assertThrows(IllegalStateException.class, onSeven::getEnabled);
        // The controller takes the new session id as its own.
        assertEquals(9, controller(service).getSessionId());
    }

    @Test
    public void notificationActionsAreTakenFromThisAppOnly() {
        start();
        int found = 0;
        // Checks every receiver the service registered, and only those that handle the close or
        // level actions.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("volume.booster.soundamplifier.notify_close_action")
                    || wrapper.getIntentFilter().hasAction("volume.booster.soundamplifier.notify_level_action")) {
                // Masks the flags so any other flag bits set on the receiver do not affect the
                // check.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        // Without this, the test would pass vacuously if neither receiver had been registered.
        assertTrue(found > 0);
    }

    @Test
    public void closeActionStopsServiceAndExitsMain() {
        VbService service = start();
        send(new Intent("volume.booster.soundamplifier.notify_close_action"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The exit broadcast is found in the application's record of sent broadcasts, not by a
        // receiver.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "volume.booster.soundamplifier.main_exit_action".equals(i.getAction())));
    }

    @Test
    public void stopActionStopsOnlyForAnotherPackage() {
        // onCreate's own stop broadcast (this package) has been delivered by start() and ignored
        VbService service = start();
        // Baseline: starting alone must not stop the service.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The extra is read under the key "bundle_pgk", exactly as written; a package other than
        // this app's triggers the stop.
        send(new Intent(NowPlaying.Companion.getStopAction()).putExtra("bundle_pgk", "com.example.other"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unknownPackageGetsOnlyThePlainBinder() {
        VbService service = start();
        // Compares exact classes: an unknown package gets a plain Binder, while this app's own
        // package gets a subclass with more calls.
        assertEquals(Binder.class, service.onBind(new Intent().setPackage("com.example.unknown")).getClass());
        assertNotEquals(Binder.class, service.onBind(new Intent().setPackage(app.getPackageName())).getClass());
    }

    @Test
    public void whiteNotificationTextIsAFoundColour() {
        TextColorResolver.setCachedTextColor(Color.WHITE);
        // With white already cached, the resolver must return it as a found colour rather than
        // treat it as missing.
        assertEquals(Color.WHITE, TextColorResolver.getNotificationTextColor(app, res.Layouts.notification_collapsed, res.Ids.tv_title));
    }
}
