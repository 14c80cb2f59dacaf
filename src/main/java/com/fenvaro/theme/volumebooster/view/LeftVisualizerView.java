/*
 * Draws a background bitmap and, over it, a bar bitmap clipped from the bottom up to a height set
 * by levels[0]; during each draw, levels[1] is passed to a listener. Levels come from one of two
 * sources. The first is a Visualizer's FFT callback, which setVisualizer registers; setVisualizer
 * also sets the divisor used on the magnitudes. The second is a Handler loop in advance that steps
 * through two preset tables every 150 ms until stop is called. init decodes both bitmaps, and
 * onSizeChanged rescales them to the view and resets the clip rectangle that onDraw narrows.
 */
package com.fenvaro.theme.volumebooster.view;

import res.Drawables;
import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class LeftVisualizerView extends View implements Visualizer.OnDataCaptureListener {

    // Preset level sequences used by the timer-driven animation
    private static final byte[] LEVEL_TABLE_1 = {2, 1, 2, 4, 3, 2, 4, 6, 5, 4, 9, 8, 7, 6, 5, 4, 3, 2, 1, 4, 4, 6, 5, 3, 2, 4, 9, 8, 7, 6, 5, 4, 6, 5, 6, 5, 4, 6, 5, 4, 3, 6, 5, 4, 3, 10, 9, 8, 7, 6};
    /**
     * Both tables are read at the same index, and the index wraps at LEVEL_TABLE_1's length, so
     * this table must be at least as long as the first.
     */
    private static final byte[] LEVEL_TABLE_2 = {14, 13, 12, 11, 10, 9, 15, 14, 13, 12, 11, 10, 9, 8, 7, 12, 11, 10, 9, 8, 10, 9, 8, 7, 6, 5, 4, 11, 12, 11, 12, 11, 10, 12, 11, 10, 14, 13, 12, 11, 10, 15, 14, 13, 12, 15, 14, 13, 12, 15};

    /**
     * Spans the full view width with its bottom at the view height; drawLevel moves only its top
     * to reveal more or less of the bar.
     */
    private RectF clipRect = new RectF();
    /**
     * Divisor for the FFT magnitudes; setVisualizer sets it to 8.
     */
    private int sensitivity = 0;
    /**
     * levels[0] sets the drawn bar height and levels[1] is only reported to the listener. The clip
     * math expects values from 0 to 15.
     */
    protected byte[] levels = new byte[2];
    private int levelIndex = 0;
    /**
     * When false, the FFT callback skips the magnitude calculation, so every level falls by one
     * per callback until it reaches 0.
     */
    boolean computeFft = true;
    private Bitmap barBitmap;
    private Bitmap backgroundBitmap;
    private PaintFlagsDrawFilter drawFilter;
    private int viewWidth;
    private int viewHeight;
    private int offsetX;
    private int offsetY;
    /**
     * When false, drawLevel treats every level as 0: no bar is drawn and the listener receives 0.
     */
    private boolean enabled = true;
    private OnLevelChangeListener levelListener;

    public LeftVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * A Handler created with no arguments binds to the Looper of the thread that builds the view,
     * so animationRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Calls advance, which posts this runnable again, forming a loop that only stop (or restart,
     * which calls stop) removes.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };


    /**
     * Position 0 paints the bar clipped to the level; position 1 only notifies the listener.
     * Because onDraw calls this for both positions, the listener fires on every redraw, not only
     * when the level changes.
     */
    private void drawLevel(int position, Canvas canvas, byte level) {
        if (!enabled) {
            level = 0;
        }
        if (position == 0) {
            if (barBitmap != null) {
                if (level != 0) {
                    // The view height is divided into 15 integer steps, and 6 px are added below.
                    // For example, with a height of 300, no padding and level 10, top = 0 + 5 * 20
                    // + 6 = 106, so the bar shows from y 106 down to 300.
                    clipRect.top = (float) ((getPaddingTop() + (15 - level) * (getHeight() / 15) + 6));
                } else {
                    // A top equal to the bottom gives an empty clip, so a level of 0 draws
                    // nothing.
                    clipRect.top = clipRect.bottom;
                }
                // save and restore limit the clip to this bar drawing.
                canvas.save();
                canvas.clipRect(clipRect);
                canvas.drawBitmap(barBitmap, offsetX, offsetY, null);
                canvas.restore();
            }
        } else if (position == 1) {
            if (levelListener != null) {
                levelListener.onLevelChanged(level);
            }
        }
    }

    /**
     * Fits the background into the view with the CENTER mode, which keeps the aspect ratio. The
     * same matrix is applied to the bar so both bitmaps stay aligned, and the bar is drawn
     * left-aligned and centred vertically.
     */
    private void updateScale() {
        // onSizeChanged can report a zero size; there is nothing to fit then.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();

        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        Matrix matrix = new Matrix();
        // Example: a 100x200 bitmap in a 300x300 view gives a scale of min(3, 1.5) = 1.5, so the
        // scaled size is 150x300.
        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
        try {
            // The matrix comes from the current background size, so each size change scales the
            // bitmaps that are already stored. If creating a bitmap throws, the earlier bitmaps
            // stay, but the offsets below are still recomputed.
            backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), matrix, false);
            barBitmap = Bitmap.createBitmap(barBitmap, 0, 0, barBitmap.getWidth(), barBitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        float[] values = new float[10];
        matrix.getValues(values);
        int scaledHeight = (int) (bitmapHeight * values[Matrix.MSCALE_Y]);
        offsetX = 0;
        // Centres vertically. For example, a 300 px view with a 240 px scaled height gives offsetY
        // = 30; if the bitmap is taller than the view, it is drawn from the top.
        offsetY = viewHeight < scaledHeight ? 0 : (viewHeight - scaledHeight) / 2;
    }

    /**
     * Clears both levels and the table position, but leaves any pending animation loop running.
     * postInvalidate allows this to be called from any thread.
     */
    public void reset() {
        levels[0] = 0;
        levels[1] = 0;
        levelIndex = 0;
        postInvalidate();
    }

    /**
     * RGB_565 decodes without an alpha channel, and inScaled set to false skips density scaling,
     * so updateScale alone decides the drawn size.
     */
    public void init(Context context, AttributeSet attrs) {
        int background = Drawables.LEFT_BACKGROUND;
        int bar = Drawables.LEFT_BAR;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.LEFT_VISUALIZER);
            background = typedArray.getResourceId(Styleable.LEFT_VISUALIZER_BACKGROUND, Drawables.LEFT_BACKGROUND);
            bar = typedArray.getResourceId(Styleable.LEFT_VISUALIZER_BAR, Drawables.LEFT_BAR);
            typedArray.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), background, options);
        barBitmap = BitmapFactory.decodeResource(getResources(), bar, options);

        // Adds anti-aliasing and bitmap filtering to everything onDraw draws, which smooths the
        // scaled bitmaps.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void advance() {
        // Wraps to the start once the index passes the last entry; with 50 entries at 150 ms each,
        // one full cycle takes 7.5 s.
        if (levelIndex == LEVEL_TABLE_1.length) {
            levelIndex = 0;
        }

        levels[0] = LEVEL_TABLE_1[levelIndex];
        levels[1] = LEVEL_TABLE_2[levelIndex];
        levelIndex++;
        int delay = 150;
        // Removing the pending runnable first keeps at most one callback queued, even when advance
        // is called directly while the loop is already running.
        handler.removeCallbacks(animationRunnable);
        handler.postDelayed(animationRunnable, delay);
        postInvalidate();
    }

    public void restart() {
        stop();
        advance();
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, offsetX, offsetY, null);
        }

        // Position 0 draws the bar and position 1 notifies the listener, both from the same levels
        // array.
        for (int i = 0; i < 2; i++) {
            drawLevel(i, canvas, levels[i]);
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        try {
            // Magnitudes of the FFT bins (real/imaginary pairs)
            byte[] magnitudes = new byte[bytes.length / 2 + 1];
            // One slot per real/imaginary pair, plus one; for example, a 128-byte capture gives 65
            // slots.
            if (computeFft) {
                magnitudes[0] = (byte) Math.abs(bytes[1]);
                int j = 1;
                // Pairs (bytes[i], bytes[i+1]) from index 2 are real/imaginary parts; their
                // hypotenuse is the bin magnitude stored at magnitudes[j]; bytes[1] gives bin 0 in
                // magnitudes[0].
                for (int i = 2; i < bytes.length; ) {
                    // Guards the last pair on odd-length input, so the loop stops reading at the
                    // end of the buffer.
                    if (i + 1 < bytes.length && j < magnitudes.length) {
                        magnitudes[j] = (byte) Math.hypot(bytes[i], bytes[i + 1]);
                    }
                    i += 2;
                    j++;
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    magnitudes[i] = 0;
                }
            }
            // Rise immediately, fall back one step at a time
            for (int i = 0; i < 2; i++) {
                // Level 0 uses bin 2 and level 1 uses bin 1. Example: a bin magnitude of 80 with
                // sensitivity 8 gives 10; a level at 6 jumps to 10, and a next value of 4 brings
                // it down to 9.
                byte value = (byte) (Math.abs(magnitudes[2 - i]) / sensitivity);
                if (value > levels[i]) {
                    levels[i] = value;
                } else if (levels[i] > 0) {
                    levels[i]--;
                }
            }
            postInvalidate();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the clip to a zero-height band along the bottom, which draws no bar until a level
        // moves its top.
        clipRect.left = 0;
        clipRect.top = h;
        clipRect.right = w;
        clipRect.bottom = h;
        this.viewWidth = w;
        this.viewHeight = h;
        updateScale();
    }

    public void setOnLeftVisualizerViewChangeListener(OnLevelChangeListener listener) {
        this.levelListener = listener;
    }

    public interface OnLevelChangeListener {
        void onLevelChanged(byte level);
    }

    /**
     * The capture size can only be changed while the visualizer is disabled, so it is set to the
     * smallest size only in that case. The listener asks for FFT data only, at half the maximum
     * capture rate.
     */
    public void setVisualizer(Visualizer visualizer) {
        if (visualizer != null) {
            int captureSize;
            if (!visualizer.getEnabled()) {
                captureSize = Visualizer.getCaptureSizeRange()[0];
                visualizer.setCaptureSize(captureSize);
            }
            sensitivity = 8;
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        }
    }

    public void setVisualizerEnable(boolean enable) {
        // Only changes what later draws show; the levels themselves keep updating.
        enabled = enable;
    }
}
