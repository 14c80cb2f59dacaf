/*
 * Attaches an audio Visualizer on session 0 to a left visualizer view and forwards each level that
 * view reports to a right view. refresh picks between start and stop using
 * SystemUtils.canUseVisualizer. start builds a Visualizer only when none exists, while stop, pause
 * and release each disable it, free it and set it to null, so a later refresh can build a fresh
 * one. pause also resets the left view, and release detaches the Visualizer from the view.
 */
package app.volume;

import common.SystemUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;

import com.fenvaro.theme.volumebooster.view.LeftVisualizerView;
import com.fenvaro.theme.volumebooster.view.RightVisualizerView;

public class VisualizerController {

    private Visualizer visualizer;
    private LeftVisualizerView leftView;
    private Context context;
    private AudioManager audioManager;

    public VisualizerController(
            Context ctx,
            LeftVisualizerView left,
            RightVisualizerView right
    ) {
        context = ctx;
        leftView = left;
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // The right view mirrors the levels captured by the left view.
        left.setOnLeftVisualizerViewChangeListener(new LeftVisualizerView.OnLevelChangeListener() {
            @Override
            public void onLevelChanged(byte level) {
                right.setVisualizerVal(level);
            }
        });
    }

    private void start() {
        try {
            // The null check keeps repeated refresh calls from creating a second Visualizer, and
            // without a view there is nothing to attach it to.
            if (visualizer == null && leftView != null) {
                visualizer = new Visualizer(0);
                // Capture size can only be changed while the Visualizer is disabled, so it is
                // turned off first. Index 1 of getCaptureSizeRange is the largest allowed size.
                visualizer.setEnabled(false);
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                leftView.setVisualizer(visualizer);
                visualizer.setEnabled(true);
                leftView.stop();
            }
        } catch (Exception e) {
            // Any failure during setup releases the half-built visualizer and detaches it from
            // the view.
            e.printStackTrace();
            release();
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }

        if (leftView != null) {
            leftView.setVisualizer(null);
            // The view is restarted only while AudioManager reports music playing, and by then it
            // has no Visualizer attached.
            if (audioManager != null && audioManager.isMusicActive()) {
                leftView.restart();
            }
        }
    }

    public void pause() {
        try {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            }
            if (leftView != null) {
                leftView.stop();
                leftView.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        try {
            // When the visualizer can't be used, capture is torn down by stop.
            if (SystemUtils.canUseVisualizer(context)) {
                start();
            } else {
                stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        try {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            }
            if (leftView != null) {
                leftView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
