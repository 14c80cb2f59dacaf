/*
 * Shows a volume-boost screen whose layout depends on a theme number, combining an arc seekbar and
 * preset level buttons with now-playing text, transport buttons, visualizer views and a wave
 * effect. The theme read in onCreate picks the layout and decides whether four or eight buttons
 * map to preset levels. Seekbar changes are forwarded to the running VbService and, for touches,
 * mirrored onto the buttons with a short vibration. One broadcast receiver, registered from
 * initViews, turns playback, song, level and status broadcasts into view updates. The
 * awaitingPlayState flag decides whether transport taps control playback or show the player list.
 */
package com.fenvaro.theme.volumebooster.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fenvaro.eqlibrary.receiver.MusicReceiverHelper;
import com.fenvaro.theme.volumebooster.CooApplication;
import com.fenvaro.theme.volumebooster.service.VbService;
import com.fenvaro.theme.volumebooster.view.ArcVolumeSeekbar;
import com.fenvaro.theme.volumebooster.view.EffectView;
import com.fenvaro.theme.volumebooster.view.LeftVisualizerView;
import com.fenvaro.theme.volumebooster.view.LevelButton;
import com.fenvaro.theme.volumebooster.view.RightVisualizerView;
import app.volume.VisualizerController;

import common.audio.equalizer.player.PlayerLauncher;
import common.audio.player.song.SongInfoHelper;
import common.audio.player.utils.PlayerActions;
import common.audio.player.utils.PlayerControl;
import common.audio.player.utils.PlayerPrefs;

import net.fenvaro.android.xmlparser.PrefUtils;

import receiver.ActionReceiver;

import volume.booster.soundamplifier.R;

public class ThemeFragment extends BaseFragment {

    /**
     * These bound fields are filled by ThemeFragment_ViewBinding and set to null again by its
     * unbind, so several methods null-check them before use.
     */
    @BindView(R.id.leftVisualizerView)
    LeftVisualizerView leftVisualizerView;
    @BindView(R.id.rightVisualizerView)
    RightVisualizerView rightVisualizerView;
    @BindView(R.id.seekbar)
    ArcVolumeSeekbar seekbar;
    @BindView(R.id.levelbtn1)
    LevelButton levelbtn1;
    @BindView(R.id.levelbtn2)
    LevelButton levelbtn2;
    @BindView(R.id.levelbtn3)
    LevelButton levelbtn3;
    @BindView(R.id.levelbtn4)
    LevelButton levelbtn4;
    @BindView(R.id.levelbtn5)
    LevelButton levelbtn5;
    @BindView(R.id.levelbtn6)
    LevelButton levelbtn6;
    @BindView(R.id.levelbtn7)
    LevelButton levelbtn7;
    @BindView(R.id.levelbtn8)
    LevelButton levelbtn8;
    @BindView(R.id.ll_open_player)
    LinearLayout llOpenPlayer;
    @BindView(R.id.tv_open_text)
    TextView tvOpenText;
    @BindView(R.id.tv_song)
    TextView tvSong;
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.effect_view)
    EffectView effectView;
    private Vibrator vibrator;
    private AudioManager audioManager;
    private MusicReceiverHelper musicReceiverHelper;
    /**
     * Created in initViews and released in onDestroy; onDestroy calls release without a null
     * check, so initViews must have run first.
     */
    private VisualizerController visualizerController;

    private PlayerLauncher playerLauncher;
    /**
     * Stays 0 unless the arguments carry "theme". The value 1 selects the eight-preset layout and
     * levels, and every other value uses the four-preset levels.
     */
    private int themeStyle;
    /**
     * Starts true and only ever becomes false. While it is true, song updates and transport taps
     * depend on AudioManager.isMusicActive() instead.
     */
    private boolean awaitingPlayState = true;

    /**
     * A single receiver serves all three registrations in registerReceivers. It branches on the
     * intent action, and an action that matches none of the branches is ignored.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (PlayerActions.Companion.getMetaChangedAction(context).equals(action)) {
                updateSongFromIntent(intent);
            } else if (PlayerActions.Companion.getPlayStateAction(context).equals(action)) {
                // A play-state intent without the extra is treated as paused.
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                onPlayStateChanged(isPlaying);
            } else if (PlayerActions.Companion.getResetAction(context).equals(action)) {
                resetSongInfo();
            } else if ("volume.booster.soundamplifier.COMPARE_SONGINFO".equals(action)) {
                String song = intent.getStringExtra("song");
                String artist = intent.getStringExtra("artist");
                updateSongInfo(song, artist);
            } else if ("volume.booster.soundamplifier.notify_level_action".equals(action)) {
                // A missing level extra falls back to 30, the same default setupListeners uses for
                // the saved level.
                int level = intent.getIntExtra("level", 30);
                if (seekbar != null) {
                    seekbar.setProgress(level);
                }
            }else if("com.kuxun.equalizer.or.musicplayer.vb.status".equals(action)){
                // If the extra is missing, the left visualizer is disabled.
                boolean isOpenVb = intent.getBooleanExtra("isOpenVb", false);
                if (leftVisualizerView!=null){
                    leftVisualizerView.setVisualizerEnable(isOpenVb);
                }
            }
        }
    };

    /**
     * The theme travels in the arguments bundle under "theme", so it is still there when the
     * fragment is recreated. onCreate reads it back.
     */
    public static ThemeFragment newInstance(int theme) {

        Bundle args = new Bundle();
        args.putInt("theme", theme);

        ThemeFragment fragment = new ThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the preset that equals the current progress toggles it off. With progress 60,
     * tapping the 60 button animates to 0 and leaves no button checked, because no preset equals
     * 0. Tapping 100 instead animates to 100 and checks only that button.
     */
    private void setLevel(int level) {
        int newLevel = seekbar.getProgress() == level ? 0 : level;
        seekbar.animateProgress(newLevel, true);
        updateLevelButtons(newLevel);
    }

    /**
     * At most one button is checked: the one whose preset equals level exactly. A dragged value
     * such as 75 leaves every button unchecked. Outside theme 1, only buttons 1 to 4 are touched.
     * Any exception is printed and swallowed, so the buttons after the failing call keep their old
     * state.
     */
    private void updateLevelButtons(int level) {
        try {
            if (themeStyle == 1) {
                levelbtn1.setBtnChecked(level == 10);
                levelbtn2.setBtnChecked(level == 30);
                levelbtn3.setBtnChecked(level == 60);
                levelbtn4.setBtnChecked(level == 90);
                levelbtn5.setBtnChecked(level == 100);
                levelbtn6.setBtnChecked(level == 125);
                levelbtn7.setBtnChecked(level == 150);
                levelbtn8.setBtnChecked(level == 200);
            } else {
                levelbtn1.setBtnChecked(level == 30);
                levelbtn2.setBtnChecked(level == 60);
                levelbtn3.setBtnChecked(level == 100);
                levelbtn4.setBtnChecked(level == 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After any play-state broadcast, awaitingPlayState stays false. From then on the transport
     * buttons and song updates act even when the audio manager reports no active music.
     */
    private void onPlayStateChanged(boolean playing) {
        awaitingPlayState = false;
        if (tvOpenText != null) {
            tvOpenText.setVisibility(View.GONE);
        }
        // The play icon, the visualizer and the wave change only when ivPlay is bound. With ivPlay
        // null, nothing below runs.
        if (ivPlay != null) {
            if (playing) {
                ivPlay.setImageResource(R.drawable.btn_pause_selector);
                if (visualizerController != null) {
                    visualizerController.refresh();
                }
                if (effectView != null) {
                    effectView.startWave();
                }
            } else {
                ivPlay.setImageResource(R.drawable.btn_play_selector);
                if (visualizerController != null) {
                    visualizerController.stop();
                }
                if (effectView != null) {
                    effectView.shrinkBars();
                }
            }
        }
    }

    /**
     * Song text is taken from a meta-change intent once a play-state broadcast has arrived, or
     * earlier if music is already active. If the helper reports the result as not valid, a short
     * failure toast is shown.
     */
    private void updateSongFromIntent(Intent intent) {
        // 获取当前播放的曲目名和艺术家
        if (!awaitingPlayState || (audioManager != null && audioManager.isMusicActive())) {
            if (!SongInfoHelper.Companion.isValid(SongInfoHelper.Companion.updateFromIntent(intent, tvSong, tvArtist))) {
                Toast.makeText(requireContext(), getResources().getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void resetSongInfo() {
        SongInfoHelper.Companion.clear(tvSong, tvArtist);
    }

    /**
     * This runs after onCreate has set themeStyle, so the right layout is inflated. 1 maps to theme02, 2
     * to theme03, and any other value falls back to theme01.
     */
    @Override
    protected int getLayoutResId() {
        if (themeStyle == 1) {
            return R.layout.fragment_theme02;
        } else if (themeStyle == 2) {
            return R.layout.fragment_theme03;
        }
        return R.layout.fragment_theme01;
    }

    @Override
    protected void initViews() {
        // Views are bound by this point: tvOpenText, tvSong and seekbar are used below without
        // null checks.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        playerLauncher = new PlayerLauncher(activity, 1, true);
        visualizerController = new VisualizerController(activity, leftVisualizerView, rightVisualizerView);
        // When music is already active, the open text is hidden and song and artist are copied
        // from the service, if an instance exists. Otherwise the open text is shown.
        if (audioManager != null && audioManager.isMusicActive()) {
            tvOpenText.setVisibility(View.GONE);
            if (null!=VbService.getInstance()){
                tvSong.setText(VbService.getInstance().getSongName());
                tvArtist.setText(VbService.getInstance().getArtistName());
            }
        } else {
            tvOpenText.setVisibility(View.VISIBLE);
        }
        // setupListeners also restores the saved level. A notify_level broadcast that arrives
        // after registration overrides it.
        setupListeners();
        registerReceivers();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Play state here is read from AudioManager alone, ignoring awaitingPlayState, so each
        // resume resyncs the icon, visualizer and wave with actual playback.
        updatePlayState();
    }

    private void updatePlayState() {
        if (audioManager != null && audioManager.isMusicActive()) {
            if (ivPlay != null) {
                ivPlay.setImageResource(R.drawable.btn_pause_selector);
            }
            if (visualizerController != null) {
                visualizerController.refresh();
            }
            if(effectView!=null){
                effectView.startWave();
            }
        } else {
            if (ivPlay != null) {
                ivPlay.setImageResource(R.drawable.btn_play_selector);
                if (visualizerController != null) {
                    visualizerController.stop();
                }
                if(effectView!=null){
                    effectView.shrinkBars();
                }
            }
        }
    }

    /**
     * Song info passed in from outside is applied only while music is actually active, whatever
     * awaitingPlayState says.
     */
    public void updateSongInfo(String songName, String artistName) {
        if (audioManager != null && audioManager.isMusicActive()) {
            SongInfoHelper.Companion.setSongInfo(tvSong, songName, tvArtist, artistName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The open-player area and all three transport buttons follow one rule. Once a play-state
        // broadcast has been seen, or while music is active, they act on the player. Otherwise
        // they only show the player list.
        if (id == R.id.ll_open_player) {
            if (!awaitingPlayState || (audioManager != null && audioManager.isMusicActive())) {
                if (playerLauncher != null) {
                    playerLauncher.openPlayer();
                }
            } else if (playerLauncher != null) {
                playerLauncher.showPlayerList();
            }
        } else if (id == R.id.iv_prev) {
            if (!awaitingPlayState || (audioManager != null && audioManager.isMusicActive())) {
                PlayerControl.Companion.previous(requireContext());
            } else if (playerLauncher != null) {
                playerLauncher.showPlayerList();
            }
        } else if (id == R.id.iv_play) {
            if (!awaitingPlayState || (audioManager != null && audioManager.isMusicActive())) {
                PlayerControl.Companion.togglePlay(requireContext());
            } else if (playerLauncher != null) {
                playerLauncher.showPlayerList();
            }
        } else if (id == R.id.iv_next) {
            if (!awaitingPlayState || (audioManager != null && audioManager.isMusicActive())) {
                PlayerControl.Companion.next(requireContext());
            } else if (playerLauncher != null) {
                playerLauncher.showPlayerList();
            }
        } else if (id == R.id.levelbtn1 || id == R.id.levelbtn2 || id == R.id.levelbtn3 || id == R.id.levelbtn4 || id == R.id.levelbtn5 || id == R.id.levelbtn6 || id == R.id.levelbtn7 || id == R.id.levelbtn8) {
            onLevelButtonClicked(id);
        }
    }

    /**
     * Outside theme 1, taps on buttons 5 to 8 match no case and do nothing. Keep these presets in
     * step with updateLevelButtons, or a tapped button will not show as checked.
     */
    private void onLevelButtonClicked(int id) {
        if (themeStyle == 1) {
            switch (id) {
                case R.id.levelbtn1:
                    setLevel(10);
                    break;
                case R.id.levelbtn2:
                    setLevel(30);
                    break;
                case R.id.levelbtn3:
                    setLevel(60);
                    break;
                case R.id.levelbtn4:
                    setLevel(90);
                    break;
                case R.id.levelbtn5:
                    setLevel(100);
                    break;
                case R.id.levelbtn6:
                    setLevel(125);
                    break;
                case R.id.levelbtn7:
                    setLevel(150);
                    break;
                case R.id.levelbtn8:
                    setLevel(200);
                    break;
            }
        } else {
            switch (id) {
                case R.id.levelbtn1:
                    setLevel(30);
                    break;
                case R.id.levelbtn2:
                    setLevel(60);
                    break;
                case R.id.levelbtn3:
                    setLevel(100);
                    break;
                case R.id.levelbtn4:
                    setLevel(200);
                    break;
            }
        }
    }

    private void setupListeners() {
        // Registers these twelve views for clicks that onClick dispatches by id.
        setClickListeners(levelbtn1, levelbtn2, levelbtn3, levelbtn4, levelbtn5, levelbtn6, levelbtn7, levelbtn8, llOpenPlayer, ivPrev, ivNext, ivPlay);

        seekbar.setOnProgressChangedListener(new ArcVolumeSeekbar.OnProgressChangedListener() {
            @Override
            public void onTouchReleased(ArcVolumeSeekbar seekBar) {
                int level = seekBar.getProgress();
                updateLevelButtons(level);
                if (VbService.getInstance() != null) {
                    VbService.getInstance().setVolumeLevel(level);
                }
            }

            @Override
            public void onProgressChanged(int level, boolean fromUser) {
                // The service receives every progress value, whether or not it came from a touch.
                // Only touches recheck the buttons and vibrate.
                if (VbService.getInstance() != null) {
                    VbService.getInstance().applyVolume(level);
                }

                if (fromUser) {
                    updateLevelButtons(level);
                    // The pattern has no initial delay, then one pulse of the app's configured
                    // length. A repeat index of -1 plays it once.
                    long[] pattern = {0, CooApplication.getInstance().getVibrateDuration()};
                    vibrator.vibrate(pattern, -1);
                }
            }
        });

        // The saved level defaults to 30 when nothing is stored. The cast unboxes the stored
        // value, so it must be an Integer.
        int level = (int) PrefUtils.get(activity, PlayerPrefs.Keys.of(activity).getLevelKey(), 30);
        seekbar.setProgress(level);
    }

    private void registerReceivers() {
        musicReceiverHelper = new MusicReceiverHelper();
        // This helper registration is the one that onDestroy undoes.
        musicReceiverHelper.register(activity, playbackReceiver);

        // 自定义广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("volume.booster.soundamplifier.COMPARE_SONGINFO");
        filter.addAction("volume.booster.soundamplifier.notify_level_action");
        // The service's song info and the notification's level come from this app only; the
        // equalizer app's status comes from outside.
        ActionReceiver.registerPrivate(activity, playbackReceiver, filter);
        activity.registerReceiver(playbackReceiver, new IntentFilter("com.kuxun.equalizer.or.musicplayer.vb.status"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, themeStyle keeps 0, so the theme01 layout and the four-preset levels
        // apply.
        Bundle bundle = getArguments();
        if (bundle != null) {
            themeStyle = bundle.getInt("theme", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed and ignored, so destruction always completes
        // after the visualizer is released.
        visualizerController.release();
        try {
            musicReceiverHelper.unregister(activity, playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
