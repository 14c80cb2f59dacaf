/*
 * Draws a vertical equalizer slider whose thumb height maps to a gain from -15 to +15 dB, using
 * skin bitmaps for the track, the filled progress and the thumb. onSizeChanged sizes the track,
 * scales the bitmaps and centres the thumb at 0 dB. Touches and setDBValue only store a new thumb
 * position and invalidate; onDraw then clamps the thumb to the track and derives currentDBValue
 * from it. setCurrentDBValue instead eases the thumb over 50 frames, and each onDraw advances one
 * step.
 */
package com.fenvaro.eqlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import res.EqDrawables;
import theme.SeekBarSkin;

@Deprecated
public class EqulizerSeekBar extends View {

    private boolean showValueText;
    private boolean enabled;
    /**
     * Track height divided by 30, so the 30 dB span fills the track. It stays 1 until the first
     * size change.
     */
    private float pixelsPerDb;
    /**
     * Left and right span the view and bottom is the view height, while top is the thumb's centre
     * line. Clipping the progress bitmap to this rect fills the track from the thumb down.
     */
    private RectF thumbRect;
    private Paint paint;
    private Bitmap scaledBackground;
    private Bitmap scaleBitmap;
    private Bitmap thumbBitmap;
    private int bitmapLeft;
    private int topOffset;
    private int trackHeight;
    public float density;
    private float lastTouchY;
    /**
     * Finger movement since the previous event. onDraw adds it to the thumb once per draw that has
     * needsRedraw set.
     */
    private float dragDelta;
    private boolean touchActive;
    private boolean released;
    private boolean measured;
    private boolean needsRedraw;
    private int currentDBValue;
    private int bitmapResId;
    /**
     * When set, one frame keeps the thumb position and the value unchanged. onDraw clears it after
     * every draw.
     */
    boolean skipDraw;
    private final int stateStart;
    private final int stateRunning;
    private final int stateEnd;
    private int animState;
    private int animIndex;
    /**
     * Fifty eased fractions from 0 to 1; each animation frame uses the next one.
     */
    private float[] interpolatedValues;
    private float animDelta;
    private float animStart;

    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showValueText = false;
        enabled = true;
        pixelsPerDb = 1.0F;
        thumbRect = new RectF();

        scaledBackground = null;
        scaleBitmap = null;
        thumbBitmap = null;

        bitmapLeft = 0;
        trackHeight = 0;
        lastTouchY = 0.0F;
        dragDelta = 0.0F;
        touchActive = false;
        released = false;
        measured = true;
        needsRedraw = true;
        bitmapResId = EqDrawables.seekBarProgress;

        skipDraw = false;
        stateStart = 1;
        stateRunning = 2;
        stateEnd = 3;
        animState = stateStart;
        interpolatedValues = new float[50];

        // Density must be read before init, because init scales the text size with it.
        density = context.getResources().getDisplayMetrics().density;
        init();
    }

    private void startAnimation() {
        animState = stateRunning;
        animateStep();
    }

    public interface OnSeekBarChangeListener {

    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    }

    private void init() {
        needsRedraw = true;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(25.0F * density);
        paint.setFakeBoldText(true);

        if (enabled)
            thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbNormal());
        else
            thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbDisabled());

        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // With 50 entries the step is 0.02. Entry i samples (i+1)*0.02, so the last entry samples
        // 1.0 and the animation ends exactly on its target.
        float step = 1.0F / (float) interpolatedValues.length;

        // Precomputed easing curve used by the thumb animation
        for (int i = 0; i < interpolatedValues.length; ++i) {
            interpolatedValues[i] = interpolator.getInterpolation(step * (float) (i + 1));
        }
    }

    private void loadBitmaps() {
        try {
            // Before layout there is no track height to scale to, so nothing is loaded.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }

            if (enabled) {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbNormal());
            } else {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbDisabled());
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapResId);
            Bitmap scaleBg = BitmapFactory.decodeResource(getResources(), SeekBarSkin.trackBackground());
            Matrix matrix = new Matrix();
            // Scales only vertically, to trackHeight over the progress bitmap's height. For
            // example, a 300px track and a 150px image give a factor of 2. The background uses the
            // same factor, so it matches the track only if it has the same height as the progress
            // image.
            matrix.postScale(1.0F, trackHeight * 1.0F / (float) bitmap.getHeight());
            if (scaleBg != null) {
                scaledBackground = Bitmap.createBitmap(scaleBg, 0, 0, scaleBg.getWidth(), scaleBg.getHeight(), matrix, false);
            }
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            if (scaleBitmap != null) {
                // Centres the unscaled-width bitmaps horizontally.
                bitmapLeft = (getWidth() - scaleBitmap.getWidth()) / 2;
            }
            topOffset = getPaddingTop();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the thumb to animStart plus animDelta times the next eased fraction. For example, a
     * start of 250 and a delta of -100 end at 150 after 50 frames. It runs once from
     * startAnimation and then once per onDraw while the state is running. Zeroing dragDelta keeps
     * a leftover drag from offsetting a frame. When the curve is exhausted, resetting the index
     * lets the next animation start from the first entry.
     */
    private void animateStep() {
        if (animIndex < interpolatedValues.length) {
            measured = false;
            thumbRect.top = animStart + animDelta * interpolatedValues[animIndex];
            dragDelta = 0.0F;
            animIndex++;
            needsRedraw = true;
            invalidate();
        } else {
            animState = stateEnd;
            animIndex = 0;
        }
    }

    public int getCurrentDBValue() {
        return this.currentDBValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (scaledBackground != null) {
                canvas.drawBitmap(scaledBackground, bitmapLeft, topOffset, null);
            }

            if (!skipDraw) {
                if (needsRedraw) {
                    // Keeps the thumb line between the top and the bottom of the track.
                    if (thumbRect.top + dragDelta < topOffset) {
                        thumbRect.top = topOffset;
                    } else if (thumbRect.top + dragDelta > topOffset + trackHeight) {
                        thumbRect.top = topOffset + trackHeight;
                    } else {
                        thumbRect.top += dragDelta;
                    }
                }

                // Inverts the position mapping. For example, with trackHeight 300, paddingTop 20
                // and pixelsPerDb 10, a top of 120 gives (300 - 100) / 10 - 15 = 5 dB.
                currentDBValue = (int) (Math.rint((trackHeight - (thumbRect.top - getPaddingTop())) / pixelsPerDb) - 15.0);
            }

            touchActive = false;

            if (scaleBitmap != null) {
                canvas.save();
                // Only the part of the progress image from the thumb line down shows.
                canvas.clipRect(thumbRect);
                canvas.drawBitmap(scaleBitmap, bitmapLeft, getPaddingTop(), null);
                canvas.restore();
            }

            if (thumbBitmap != null) {
                // Centres the thumb image horizontally and vertically on the thumb line.
                canvas.drawBitmap(thumbBitmap, (getWidth() - thumbBitmap.getWidth()) / 2, thumbRect.top - thumbBitmap.getHeight() / 2, null);
                // The text baseline sits 2dp above the thumb image and never rises above the top
                // padding.
                float showY = thumbRect.top - ((float) (thumbBitmap.getHeight() / 2) + 2.0F * density);
                float showX = bitmapLeft + thumbBitmap.getWidth() / 2;
                if (showY < getPaddingTop()) {
                    showY = getPaddingTop();
                }

                // Shifts the text left by an estimated width: 7dp for "0", 12dp for one digit with
                // a sign, and 21dp for two digits.
                if (currentDBValue <= 9 && currentDBValue >= -9) {
                    if (currentDBValue == 0) {
                        showX -= 7.0F * density;
                    } else {
                        showX -= 12.0F * density;
                    }
                } else {
                    showX -= 21.0F * density;
                }

                if (showValueText) {
                    canvas.drawText(currentDBValue > 0 ? "+" + String.valueOf(currentDBValue) : String.valueOf(currentDBValue), showX, showY, paint);
                }
            }

            skipDraw = false;
            if (animState == stateRunning) {
                // animateStep invalidates again, so each drawn frame schedules the next frame
                // until the curve ends.
                animateStep();
            }

            // Cleared so that a later draw with no new input does not add dragDelta again.
            needsRedraw = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        thumbRect.left = 0.0F;
        thumbRect.top = h;
        thumbRect.right = w;
        thumbRect.bottom = h;
        trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        loadBitmaps();
        pixelsPerDb = trackHeight * 1.0F / 30.0F;
        setDBValue(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        } else {
            touchActive = true;
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only touches within two-thirds of the thumb image's height above or below
                    // the thumb line start a drag; a 60px thumb gives ±40px. Other touches are
                    // returned to the parent, which may then intercept them, for example to
                    // scroll.
                    if (y < thumbRect.top - thumbBitmap.getHeight() * 2 / 3 || y > thumbRect.top + thumbBitmap.getHeight() * 2 / 3) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }

                    // Stops the parent from intercepting while the thumb is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbPressed());
                    released = false;
                    lastTouchY = y;
                    dragDelta = 0.0F;
                    showValueText = true;
                    needsRedraw = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    released = false;
                    // The delta is relative to the previous event; onDraw applies it and clamps
                    // the result.
                    dragDelta = y - lastTouchY;
                    lastTouchY = y;
                    needsRedraw = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling restores the normal thumb skin and hides the value
                    // text.
                    thumbBitmap = BitmapFactory.decodeResource(getResources(), SeekBarSkin.thumbNormal());
                    released = true;
                    dragDelta = 0.0F;
                    showValueText = false;
                    needsRedraw = true;
                    invalidate();
                    break;
            }

            return true;
        }
    }

    public void setCurrentDBValue(int value) {
        measured = false;
        // Uses the same mapping as setDBValue but animates from the current position. Before the
        // first size change, pixelsPerDb is still 1, so 1 px equals 1 dB.
        float target = topOffset + (15 - value) * pixelsPerDb;
        animDelta = target - thumbRect.top;
        animStart = thumbRect.top;
        startAnimation();
    }


    /**
     * Jumps without animation. For example, -15 puts the thumb line at topOffset + 30 *
     * pixelsPerDb, the bottom of the track. onDraw recomputes currentDBValue from that position.
     */
    public void setDBValue(int value) {
        measured = false;
        currentDBValue = value;
        thumbRect.top = topOffset + (15 - value) * pixelsPerDb;
        dragDelta = 0.0F;
        needsRedraw = true;
        invalidate();
    }


    /**
     * onTouchEvent sees the new value at once, but the thumb skin switches only the next time
     * loadBitmaps runs on a size change.
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
