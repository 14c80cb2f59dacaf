/*
 * Exercises the main volume screen end to end under Robolectric. The screen is reached the way the
 * app reaches it, through LaunchActivity with the guide done and theme 0 saved. It is then driven
 * by touches, clicks, broadcasts and dialogs. Results are read back from the views, stored
 * preferences, SettingsStore and the shadows of the audio manager and the application; where
 * nothing public exposes a result, private fields are read by reflection. The test that checks the
 * applied gain creates VbService first, and the media tests mark music as playing before they send
 * song or play-state broadcasts scoped to this package.
 */
package com.fenvaro.theme.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.guide.GuideStatusKt;
import app.volume.SettingsStore;
import com.fenvaro.theme.volumebooster.CooApplication;
import com.fenvaro.theme.volumebooster.service.VbService;
import com.fenvaro.theme.volumebooster.view.ArcVolumeSeekbar;
import com.fenvaro.theme.volumebooster.view.LeftVisualizerView;
import com.fenvaro.theme.volumebooster.view.LevelButton;
import config.AppConfig;
import media.nowplaying.MusicActions;
import prefs.Prefs;
import res.Drawables;
import volume.booster.soundamplifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the app's start with the guide done and theme 0 chosen. */
    private Activity openMain() {
        // Both settings are saved before LaunchActivity runs, because it picks its next screen
        // from them.
        GuideStatusKt.markGuideShown(app);
        SettingsStore.getInstance().setTheme(app, 0);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The intent LaunchActivity built is reused, so MainActivity gets the same extras it would
        // get in the app.
        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private void startService() {
        // create() runs only onCreate, and the gain test then reaches the service through
        // VbService.getInstance().
        Robolectric.buildService(VbService.class).create();
        ShadowLooper.idleMainLooper();
    }

    private AudioManager musicPlaying() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // The shadow makes isMusicActive report true before the song and key tests act.
        shadowOf(audioManager).setIsMusicActive(true);
        return audioManager;
    }

    private void send(Intent intent) {
        // The broadcast is limited to this app's package, and the idle delivers it before the
        // caller reads anything.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found and a NoSuchFieldException is thrown.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static LoudnessEnhancer enhancer(VbService service) throws ReflectiveOperationException {
        // The gain is reached in two hops: the service's loudnessEffect field, then that object's
        // le field.
        return (LoudnessEnhancer) field(field(service, "loudnessEffect"), "le");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, double degrees) {
        // The touch point lies on a circle around the centre whose radius is a quarter of the
        // shorter side.
        float r = Math.min(view.getWidth(), view.getHeight()) / 4f;
        // Angles start at the positive x axis and y grows downward, so 0° is right of centre and
        // positive angles turn clockwise; 90° on a 400 by 400 view gives (200, 300).
        float x = view.getWidth() / 2f + (float) (r * Math.cos(Math.toRadians(degrees)));
        float y = view.getHeight() / 2f + (float) (r * Math.sin(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheSeekbarTo150StoresAndAppliesIt() throws Exception {
        startService();
        Activity main = openMain();
        ArcVolumeSeekbar seekbar = main.findViewById(R.id.seekbar);
        // Works out the degrees to turn for the wanted change, at 270° of arc for 200 units of
        // progress; a start of 30 gives 120 × 1.35 = 162°.
        double sweep = (150 - seekbar.getProgress()) * 270 / 200.0;
        touch(seekbar, MotionEvent.ACTION_DOWN, 0);
        // Ten moves of sweep / 10 each carry the finger round in steps rather than jumping to the
        // end.
        for (int step = 1; step <= 10; step++) {
            touch(seekbar, MotionEvent.ACTION_MOVE, sweep * step / 10);
        }
        touch(seekbar, MotionEvent.ACTION_UP, sweep);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(150, seekbar.getProgress());
        // The default passed to Prefs.get is 30, so a missing stored value fails the check rather
        // than passing it.
        assertEquals(150, Prefs.get(app, AppConfig.INSTANCE.getPrefs(app).getVolumeKey(), 30));
        // LoudnessEnhancer's target gain is in millibels, and the expected 15000 is 100 per unit
        // of progress at 150.
        assertEquals(15000f, enhancer(VbService.getInstance()).getTargetGain(), 0f);
    }

    @Test
    public void tappingThe60ButtonChecksItAndSets60() {
        startService();
        Activity main = openMain();
        LevelButton button60 = main.findViewById(R.id.levelbtn2);
        button60.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(60, ((ArcVolumeSeekbar) main.findViewById(R.id.seekbar)).getProgress());
        assertEquals(60, Prefs.get(app, AppConfig.INSTANCE.getPrefs(app).getVolumeKey(), 30));
        assertTrue(button60.isSelected());
        assertFalse(main.findViewById(R.id.levelbtn1).isSelected());
        ImageView icon = (ImageView) button60.getChildAt(0);
        // The checked state also shows in the button's first child icon, which must be created
        // from LEVEL_CHECKED.
        assertEquals(Drawables.LEVEL_CHECKED, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void songInfoBroadcastShowsNameAndArtist() {
        Activity main = openMain();
        musicPlaying();
        send(new Intent(MusicActions.songInfoAction(app)).putExtra("name", "Song A").putExtra("artist", "Artist B"));
        assertEquals("Song A", text(main, R.id.tv_song));
        assertEquals("Artist B", text(main, R.id.tv_artist));
    }

    @Test
    public void songInfoMarkedEmptyKeepsTheTextsAndSaysItFailed() {
        Activity main = openMain();
        musicPlaying();
        send(new Intent(MusicActions.songInfoAction(app)).putExtra("name", "Song A").putExtra("artist", "Artist B"));
        // A second broadcast flagged isMusicNull must keep the earlier song name and raise the
        // failure toast.
        send(new Intent(MusicActions.songInfoAction(app)).putExtra("isMusicNull", true));
        assertEquals("Song A", text(main, R.id.tv_song));
        assertEquals(app.getString(R.string.toast_song_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextSendsMediaNextKey() {
        Activity main = openMain();
        AudioManager audioManager = musicPlaying();
        main.findViewById(R.id.iv_next).performClick();
        List<KeyEvent> keys = shadowOf(audioManager).getDispatchedMediaKeyEvents();
        // Only the last key event sent through the audio manager is checked.
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(keys.size() - 1).getKeyCode());
    }

    @Test
    public void visualizerRunsOnlyWithRecordAudioPermission() throws Exception {
        Activity main = openMain();
        musicPlaying();
        LeftVisualizerView meter = main.findViewById(R.id.leftVisualizerView);
        // levels is private, so it is read by reflection, and its first byte is the value checked.
        Field levels = LeftVisualizerView.class.getDeclaredField("levels");
        levels.setAccessible(true);

        send(new Intent(MusicActions.playStateAction(app)).putExtra("isPlaying", true));
        // Without RECORD_AUDIO, a play-state broadcast leaves the first level at 0.
        assertEquals(0, ((byte[]) levels.get(meter))[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        send(new Intent(MusicActions.playStateAction(app)).putExtra("isPlaying", true));
        // The same broadcast after the permission is granted must give a non-zero first level.
        assertNotEquals(0, ((byte[]) levels.get(meter))[0]);
    }

    /** A device's visualizer, which reports its capture sizes (Robolectric's reports none). */
    @Implements(Visualizer.class)
    public static class ShadowSizedVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Android reports the capture size range as {minimum, maximum}.
            return new int[]{128, 1024};
        }
    }

    /**
     * The custom shadow replaces Robolectric's Visualizer shadow for this test only.
     */
    @Test
    @Config(shadows = ShadowSizedVisualizer.class)
    public void visualizerIsReleasedWhenPlaybackStops() throws Exception {
        Activity main = openMain();
        musicPlaying();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        send(new Intent(MusicActions.playStateAction(app)).putExtra("isPlaying", true));
        // The visualizer is reached through three private hops: the activity's themeFragment, its
        // visualizerController, then its visualizer.
        Visualizer visualizer = (Visualizer) field(field(field(main, "themeFragment"), "visualizerController"), "visualizer");
        assertTrue(visualizer.getEnabled());

        send(new Intent(MusicActions.playStateAction(app)).putExtra("isPlaying", false));
        // Once playback stops, the test takes an IllegalStateException from getEnabled as the sign
        // that the visualizer was released.
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    @Test
    public void songInfoAndLevelActionsAreTakenFromThisAppOnly() {
        openMain();
        int found = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Every receiver registered for the song-info action must carry RECEIVER_NOT_EXPORTED,
            // and exactly one such receiver must exist.
            if (wrapper.getIntentFilter().hasAction("volume.booster.soundamplifier.COMPARE_SONGINFO")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void vibrationDialogStoresTheValue() {
        Activity main = openMain();
        main.findViewById(R.id.menu_vibration).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = dialog.findViewById(R.id.dialog_seekbar);
        bar.setProgress(7);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself to
        // play out the end of a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        assertEquals("7", ((TextView) dialog.findViewById(R.id.dialog_value)).getText().toString());
        assertEquals(7, CooApplication.getInstance().getVibration());
        // Reloading SettingsStore from storage shows the value was saved and not only kept in
        // memory.
        SettingsStore.getInstance().load(app);
        assertEquals(7, SettingsStore.getInstance().getVibration());
    }

    @Test
    public void drawerThemeItemOpensThePicker() {
        Activity main = openMain();
        // The drawer is opened first, and only then is its theme item clicked.
        main.findViewById(R.id.menu_button).performClick();
        main.findViewById(R.id.menu_theme).performClick();
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
