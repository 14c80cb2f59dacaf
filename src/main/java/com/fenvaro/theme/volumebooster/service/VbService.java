/*
 * Runs as a background slave service that keeps a loudness effect applied to the current playback
 * session and a volume notification on screen. onCreate builds the helpers, reads the saved level,
 * and posts a delayed start that begins now-playing polling. It also registers one receiver for
 * the notification's close and level actions and for a release action from other apps. Level
 * changes flow from the receiver or callers through setVolumeLevel into preferences, the
 * controller's gain and a debounced notification refresh. A main-looper handler debounces session
 * changes and notification updates, and onDestroy tears all of this down and clears the static
 * instance.
 */
package com.fenvaro.theme.volumebooster.service;

import notification.NotificationUtils;

import prefs.Prefs;

import slave.MasterType;
import app.slave.service.BaseSlaveService;

import notifier.ActionNotifier;

import sensor.SensorHelper;

import app.volume.VolumeNotification;

import app.audio.LoudnessController;

import config.AppConfig;
import res.Raw;

import media.nowplaying.NowPlayingMonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class VbService extends BaseSlaveService {
    /**
     * Set in onCreate and cleared at the end of onDestroy, so getInstance returns null when no
     * service is alive.
     */
    private static VbService instance;
    /**
     * Created in onCreate before the now-playing listeners, which post to it.
     */
    private ServiceHandler handler;

    private MediaPlayer mediaPlayer;
    private ActionNotifier notifier;
    private SensorHelper sensorHelper;
    private VolumeNotification volumeNotification;
    private NowPlayingMonitor nowPlaying;
    private LoudnessController loudnessEffect;
    /**
     * Written on each session change and read later, when sessionRunnable fires; 0 until a session
     * is reported.
     */
    private int pendingSessionId = 0;
    /**
     * Current level, loaded from preferences in onCreate (default 30) and updated by
     * setVolumeLevel; applyLoudnessBase uses it times 100 as the gain.
     */
    private int volume;

    /**
     * Runs 200 ms after the last session change and passes the most recent pendingSessionId, so a
     * burst of changes makes only one updateSessionId call.
     */
    private Runnable sessionRunnable = new Runnable() {
        @Override
        public void run() {
            if (loudnessEffect != null) {
                loudnessEffect.updateSessionId(pendingSessionId, isLoudnessEnabled());
            }
        }
    };

    /**
     * Posted by scheduleRefresh 300 ms after the last request, so a run of level changes or theme
     * switches redraws the notification once.
     */
    private Runnable volumeRunnable = () -> updateNotification();

    /**
     * Handles the three registered actions; any other action falls through with no effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Close order: stop the slave link, stop this service, then tell the main screen to
            // exit.
            if ("volume.booster.soundamplifier.notify_close_action".equals(action)) {
                stopSlave();
                stopSelf();
                sendBroadcast(new Intent("volume.booster.soundamplifier.main_exit_action"));
                return;
            }

            if ("volume.booster.soundamplifier.notify_level_action".equals(action)) {
                // A missing level extra falls back to 30, the same default used when loading the
                // saved level.
                int level = intent.getIntExtra("level", 30);
                setVolumeLevel(level);
                return;
            }
            if ("com.fenvaro.volumebooster.SERVICE_DESTROY_AND_RELEASE".equals(action)) {
                String packageName = intent.getStringExtra("packageName");
                // When another package announces its release, the current on or off state is
                // re-applied here; the same broadcast from this package does nothing.
                if (!TextUtils.equals(packageName, context.getPackageName())) {
                    setLoudnessEnabled(isLoudnessEnabled());
                    return;
                }
            }
        }
    };

    private void startWarmup() {
        // The warm-up clip sleeps for 200 ms, so it runs on its own thread rather than blocking
        // onCreate.
        new Thread(this::playSilentSound).start();
    }

    private void registerReceivers() {
        // Must run after nowPlaying is created in onCreate, since its data receiver is registered
        // here.
        this.notifier = new ActionNotifier();
        this.notifier.register(this, this.nowPlaying.getDataReceiver());

        IntentFilter filter = new IntentFilter();
        filter.addAction("volume.booster.soundamplifier.notify_close_action");
        filter.addAction("volume.booster.soundamplifier.notify_level_action");
        // Kept in a separate filter because it needs a different export flag on API 33 and up;
        // both filters share one receiver, which onDestroy unregisters with a single call.
        IntentFilter releaseFilter = new IntentFilter("com.fenvaro.volumebooster.SERVICE_DESTROY_AND_RELEASE");

        // From API 33 a flag is required: the notification's close and level actions come from
        // this app only, while the other apps' release action is let in.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            this.registerReceiver(this.receiver, releaseFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
            this.registerReceiver(this.receiver, releaseFilter);
        }
    }

    // Briefly plays a muted clip when no music is active.
    private void playSilentSound() {
        try {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null || !audioManager.isMusicActive()) {
                // Nothing is created if music is already playing. The player goes in the shared
                // field so onDestroy can release one still held; after the 200 ms sleep it is
                // released and the field cleared, and any failure, including an interrupted sleep,
                // is only logged.
                this.mediaPlayer = MediaPlayer.create(this, Raw.SILENT);
                this.mediaPlayer.start();
                this.mediaPlayer.setVolume(0.0F, 0.0F);
                Thread.sleep(200L);
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void updateNotification() {
        if (this.volumeNotification != null) {
            this.volumeNotification.update();
        }

    }

    /**
     * Broadcasts the current title and artist for a receiver to compare; called from the delayed
     * start in onCreate.
     */
    private void sendSongInfo() {
        Intent intent = new Intent("volume.booster.soundamplifier.COMPARE_SONGINFO");
        intent.putExtra("song", this.getSongName());
        intent.putExtra("artist", this.getArtistName());
        this.sendBroadcast(intent);
    }

    public static VbService getInstance() {
        return instance;
    }

    public String getArtistName() {
        // Returns the literal "unknow" before nowPlaying exists; getSongName does the same.
        return this.nowPlaying != null ? this.nowPlaying.getArtistName() : "unknow";
    }

    public String getSongName() {
        return this.nowPlaying != null ? this.nowPlaying.getSongName() : "unknow";
    }

    public boolean isLoudnessEnabled() {
        // False both when no controller exists and when it reports disabled.
        return this.loudnessEffect != null && this.loudnessEffect.isEnabled();
    }

    public void applyVolume(int volumeLevel) {
        if (this.loudnessEffect != null) {
            // A released controller is re-enabled through setLoudnessEnabled instead of getting
            // the new gain here.
            if (this.loudnessEffect.isReleased()) {
                this.setLoudnessEnabled(true);
                return;
            }

            // Gain is the level times 100, so level 30 gives 3000.
            this.loudnessEffect.setGain(volumeLevel * 100);
        }

    }

    public void setLoudnessEnabled(boolean enable) {
        // Code 99 is the one effect code that enableEffect routes to applyLoudnessBase.
        this.applyEffect(enable, 99);
    }

    public void applyLoudnessBase(boolean enable) {
        Log.d("xxx", "setLoudnessEnableBase: " + enable + " " + this.volume);
        if (this.loudnessEffect != null) {
            if (enable) {
                // Re-initialises with the stored volume rather than a parameter and keeps the
                // controller's own session id; volume 45 gives gain 4500.
                this.loudnessEffect.initialize(true, this.volume * 100, this.loudnessEffect.getSessionId());
                return;
            }

            // Disabling only switches the effect off; the controller is not released, unlike in
            // releaseEffect.
            this.loudnessEffect.setEnabled(false);
        }

    }

    public void setVolumeLevel(int level) {
        // Field, preferences, gain, then notification: volume is stored first so getVolume and any
        // later applyLoudnessBase read the new level.
        this.volume = level;
        Prefs.put(this, AppConfig.INSTANCE.getPrefs(this).getVolumeKey(), level);
        this.applyVolume(level);
        this.scheduleRefresh();
    }

    public void scheduleRefresh() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.volumeRunnable);
            this.handler.postDelayed(this.volumeRunnable, 300L);
        }
    }

    @Override
    public IBinder getDefaultBinder() {
        // A fresh Binder with no methods of its own on every call.
        return new Binder();
    }

    @Override
    public void enableEffect(boolean enable, int code) {
        Log.d("xxx", "onOpenSlaveAudioEffect: " + enable + " " + code);
        // Only code 99 is handled; any other code is ignored.
        if (code == 99) {
            this.applyLoudnessBase(enable);
            return;
        }

    }

    @Override
    public void handleMasterMessage(MasterType type) {
        Log.d("xxx", "onReceiveMasterMessage: " + type);
        // Only REFRESH_VB acts, and only while loudness is on, re-applying it; an effect that is
        // off stays off.
        if (type == MasterType.REFRESH_VB && this.isLoudnessEnabled()) {
            this.setLoudnessEnabled(true);
        }

    }

    @Override
    public void refreshEffect() {
        Log.d("xxx", "onRefreshAudioEffect: ");
        if (this.isLoudnessEnabled()) {
            this.setLoudnessEnabled(true);
        }

    }

    @Override
    public void releaseEffect() {
        Log.d("xxx", "onReleaseSlaveAudioEffect: ");
        if (this.loudnessEffect != null) {
            // Releases the controller without clearing the field; a later applyVolume sees
            // isReleased and re-enables it.
            this.loudnessEffect.release();
        }

    }

    @Override
    public void finishSelf() {
        Log.d("xxx", "otherEqStopService: ");
        // Unlike the notification close action, stopSlave is not called here.
        this.stopSelf();
        this.sendBroadcast(new Intent("volume.booster.soundamplifier.main_exit_action"));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A theme switch (night mode off or on) refreshes the notification.
        switch (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_YES:
                this.scheduleRefresh();
            default:
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("xxx", "service onCreate: ");
        // Published first, so getInstance returns this service while the rest of setup runs.
        instance = this;
        // Stored as an Integer in preferences; 30 when nothing is saved yet.
        this.volume = (Integer) Prefs.get(this, AppConfig.INSTANCE.getPrefs(this).getVolumeKey(), 30);
        this.volumeNotification = new VolumeNotification(this);
        this.volumeNotification.show();

        this.sensorHelper = new SensorHelper();
        this.sensorHelper.start();
        this.loudnessEffect = new LoudnessController();
        // The handler must exist before the session listener below fires, since that listener
        // posts to it.
        this.handler = new ServiceHandler(this);
        this.startWarmup();
        this.nowPlaying = new NowPlayingMonitor(this, null);
        this.nowPlaying.setSessionListener(new NowPlayingMonitor.SessionListener() {
            @Override
            public void onSessionChanged(int sessionId) {
                // Each report replaces the pending id and restarts the 200 ms wait.
                VbService.this.pendingSessionId = sessionId;
                if (VbService.this.handler != null) {
                    VbService.this.handler.removeCallbacks(VbService.this.sessionRunnable);
                    VbService.this.handler.postDelayed(VbService.this.sessionRunnable, 200L);
                }
            }
        });
        this.nowPlaying.setPlayingListener(new NowPlayingMonitor.PlayingStateListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Re-applies loudness when playback starts, but only if it is already on; stopping
                // playback does nothing.
                if (isPlaying && VbService.this.isLoudnessEnabled()) {
                    VbService.this.setLoudnessEnabled(true);
                }

            }
        });
        // Half a second after creation, polling starts, song info is sent and loudness is enabled
        // a second time, after the immediate enable below.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VbService.this.nowPlaying != null) {
                    VbService.this.nowPlaying.startPolling();
                }

                VbService.this.sendSongInfo();
                VbService.this.setLoudnessEnabled(true);
            }
        }, 500L);
        // Registration needs nowPlaying, so it comes after the monitor is built.
        this.registerReceivers();
        this.setLoudnessEnabled(true);
        this.scheduleRefresh();
        // Called last, once every helper field is set.
        this.attachContext(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xxx", "service onDestroy: ");

        try {
            // unregisterReceiver throws when the receiver isn't registered, so failures are logged
            // and teardown continues; one call removes both filter registrations of the shared
            // receiver.
            this.unregisterReceiver(this.receiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.notifier != null && this.nowPlaying != null) {
                this.notifier.unregister(this, this.nowPlaying.getDataReceiver());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (this.nowPlaying != null) {
            this.nowPlaying.stopPolling();
        }

        if (this.handler != null) {
            // A null token removes every pending runnable and message, including the delayed
            // start, so none runs against released helpers.
            this.handler.removeCallbacksAndMessages(null);
        }

        // Releases a warm-up player still held if the service stops during its 200 ms play.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.loudnessEffect != null) {
            this.loudnessEffect.release();
        }

        if (this.sensorHelper != null) {
            this.sensorHelper.stop();
        }

        NotificationUtils.cancel(this);
        if (this.volumeNotification != null) {
            this.volumeNotification.cancel();
            this.volumeNotification = null;
        }

        // Cleared last, so getInstance returns the service until teardown has finished.
        instance = null;
    }

    public int getVolume() {
        return this.volume;
    }

    /**
     * Bound to the main looper, so the debounced runnables posted to it run on the main thread;
     * the service is held only through a WeakReference.
     */
    private static class ServiceHandler extends Handler {
        private WeakReference serviceRef;

        public ServiceHandler(VbService service) {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            VbService service = (VbService) this.serviceRef.get();
            if (service != null) {
                int what = message.what;
            }

        }
    }
}
