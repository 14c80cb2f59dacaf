/*
 * Draws a circular volume dial from five bitmaps and turns drags around its center into a progress
 * value from 0 to max. Progress and angle are linked linearly: currentAngle runs from 0 to
 * sweepAngle (270 degrees), and updateAngle clamps it, rounds it to progress, notifies the
 * listener and redraws. Drags reach updateAngle as angle deltas from calculateAngle, while
 * setProgress, setMax and animateProgress go through setProgressInternal, which rebuilds the angle
 * from zero. onSizeChanged fits one matrix to the view, and onDraw uses it for the bitmaps, the
 * progress wedge and the thumb rotation.
 */
package com.fenvaro.theme.volumebooster.view;

import res.Colors;
import res.Drawables;
import res.Styleable;

import app.textcolor.AppUtils;
import util.DensityUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcVolumeSeekbar extends View {
    private Bitmap backgroundBitmap;
    private Bitmap ringBitmap;
    private Bitmap maxBitmap;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private float centerX;
    private float centerY;
    private float textOffset = 0.0F;
    private boolean textAtCenter = false;
    private int progress = 0;
    /**
     * Default 200, so progress 200 is shown as "MAX" and any lower value as that number with a
     * percent sign.
     */
    private int max = 200;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Angle of the previous touch point from calculateAngle; each move adds only the change since
     * then.
     */
    private float lastTouchAngle;
    private int viewWidth;
    private int viewHeight;
    private RectF arcRect;
    private Matrix matrix;
    private Paint paint;
    private TextPaint textPaint;
    private TextPaint boldTextPaint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Starts true so the first updateAngle reports progress even when it stays 0.
     */
    private boolean forceUpdate = true;
    private ValueAnimator animator;
    /**
     * Lower clamp for currentAngle in degrees, not a minimum progress.
     */
    private int min = 0;
    /**
     * Full travel of the dial in degrees; progress max corresponds to this angle.
     */
    private int sweepAngle = 270;
    private float currentAngle = 0.0F;
    private boolean touching = false;
    /**
     * Passed to the listener as fromUser; true only between a move event and the next down, up or
     * cancel.
     */
    private boolean userDragging = false;
    private boolean thumbPressed = false;
    /**
     * While true, updateAngle reports changes but holds back onTouchReleased; set during drags and
     * animations.
     */
    private boolean animating = false;
    private ArcVolumeSeekbar.OnProgressChangedListener listener;

    public ArcVolumeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcVolumeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context, attrs);
    }

    public int getMax() {
        return this.max;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setMax(int max) {
        this.max = max;
        this.postInvalidate();
        if (this.progress > this.max) {
            // Forced, since progress already equals the new max when updateAngle compares it.
            this.forceUpdate = true;
            this.progress = this.max;
            this.setProgressInternal(this.progress);
        }

    }

    public void setOnProgressChangedListener(ArcVolumeSeekbar.OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.setProgressInternal(progress);
    }

    /**
     * Adds delta degrees, clamps to [min, sweepAngle], and maps the angle to progress by rounding
     * max × angle / sweepAngle; with max 200, an angle of 135 gives 100. The listener hears
     * onProgressChanged, plus onTouchReleased unless animating, only when the rounded progress
     * changes or forceUpdate is set, so small moves within one step stay silent.
     */
    private void updateAngle(float delta) {
        this.currentAngle += delta;
        if (this.currentAngle > (float)this.sweepAngle) {
            this.currentAngle = (float)this.sweepAngle;
        }

        if (this.currentAngle < (float)this.min) {
            this.currentAngle = (float)this.min;
        }

        int round = 0;

        try {
            round = Math.round(1.0F * (float)this.max * this.currentAngle / (float)this.sweepAngle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.progress != round || this.forceUpdate) {
            this.progress = round;
            this.forceUpdate = false;
            if (this.listener != null) {
                this.listener.onProgressChanged(round, this.userDragging);
                if (!this.animating) {
                    this.listener.onTouchReleased(this);
                }
            }

            this.invalidate();
        }

    }

    // Angle in degrees of the point (x, y) around the center (cx, cy).
    private float calculateAngle(float cx, float cy, float x, float y) {
        float dx = x - cx;
        double angle = 0.0D;
        float dy = y - cy;
        // With screen y pointing down, results grow clockwise on screen from the right: right of
        // center is 0, below 90, left 180, just above the right side near 360.
        if (dx != 0.0F) {
            float slope = Math.abs(dy / dx);
            if (dx > 0.0F) {
                if (dy >= 0.0F) {
                    angle = Math.atan((double)slope);
                } else {
                    angle = 2 * Math.PI - Math.atan((double)slope);
                }
            } else {
                if (dy >= 0.0F) {
                    angle = Math.PI - Math.atan((double)slope);
                } else {
                    angle = Math.atan((double)slope) + Math.PI;
                }
            }
        } else if (dy > 0.0F) {
            angle = Math.PI / 2;
        } else {
            angle = -Math.PI / 2;
        }

        return (float)(angle * 180.0D / Math.PI);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null && this.animator.isRunning()) {
            // Ending rather than cancelling jumps the animation to its target value through a last
            // update.
            this.animator.end();
        }

    }

    /**
     * With animate set, an int animator steps from the current progress to value over 300 ms, say
     * 50 to 120, and each step goes through setProgressInternal; any earlier animation is
     * cancelled first.
     */
    public void animateProgress(int value, boolean animate) {
        if (animate) {
            this.animating = true;
            if (this.animator != null) {
                this.animator.cancel();
            }

            this.animator = ValueAnimator.ofInt(this.progress, value);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer)animation.getAnimatedValue();
                    // animating is cleared just before the final step, so only that step can fire
                    // onTouchReleased.
                    if (animatedValue == value) {
                        ArcVolumeSeekbar.this.animating = false;
                    }

                    ArcVolumeSeekbar.this.setProgressInternal(animatedValue);
                }
            });
            this.animator.setDuration(300L).start();
        } else {
            this.setProgressInternal(value);
        }

    }

    /**
     * Rebuilds the angle from zero, so value maps straight to degrees: value 100 with max 200
     * gives 135. Values outside 0..max are clamped by updateAngle.
     */
    private void setProgressInternal(int value) {
        this.currentAngle = 0.0F;
        this.updateAngle(1.0F * (float)value * (float)this.sweepAngle / (float)this.max);
    }

    private void updateMatrix() {
        // Skipped until the view has a size; the CENTER fit scales maxBitmap uniformly to fit
        // inside the view and centers it, and the five bitmaps are drawn with this one matrix.
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            int bitmapWidth = this.maxBitmap.getWidth();
            int bitmapHeight = this.maxBitmap.getHeight();
            RectF bitmapRect = new RectF(0.0F, 0.0F, (float)bitmapWidth, (float)bitmapHeight);
            RectF viewRect = new RectF(0.0F, 0.0F, (float)this.viewWidth, (float)this.viewHeight);
            this.matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
            // Painting with this shader makes drawArc show maxBitmap's own pixels inside the
            // wedge, lined up with the drawn bitmaps.
            Shader shader = new BitmapShader(this.maxBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(this.matrix);
            this.paint.setShader(shader);
            // arcRect becomes the on-screen bounds of the scaled bitmap, the oval that drawArc
            // uses.
            this.matrix.mapRect(this.arcRect, bitmapRect);
            // getValues needs at least 9 entries.
            float[] values = new float[10];
            this.matrix.getValues(values);
            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];
            // The scaled size feeds the touch radius in onTouchEvent and the text position in
            // onDraw; a 1000-pixel bitmap at scale 0.5 gives 500.
            this.scaledWidth = (int)((float)bitmapWidth * scaleX);
            this.scaledHeight = (int)((float)bitmapHeight * scaleY);
            this.centerX = (float)this.getWidth() * 0.5F;
            this.centerY = (float)this.getHeight() * 0.5F;
        }

    }

    private void initViews(Context context, AttributeSet attrs) {
        int backgroundRes = Drawables.BACKGROUND;
        int ringRes = Drawables.RING;
        int maxRes = Drawables.MAX;
        int thumbRes = Drawables.THUMB;
        int thumbPressedRes = Drawables.THUMB_PRESSED;
        // Attributes override each default image and the text placement; without attrs the
        // defaults stay.
        if (attrs != null) {
            TypedArray array = this.getContext().obtainStyledAttributes(attrs, Styleable.ATTRS);
            backgroundRes = array.getResourceId(Styleable.BACKGROUND, Drawables.BACKGROUND);
            ringRes = array.getResourceId(Styleable.RING, Drawables.RING);
            maxRes = array.getResourceId(Styleable.MAX, Drawables.MAX);
            thumbRes = array.getResourceId(Styleable.THUMB, Drawables.THUMB);
            thumbPressedRes = array.getResourceId(Styleable.THUMB_PRESSED, Drawables.THUMB_PRESSED);
            this.textOffset = array.getDimension(Styleable.TEXT_OFFSET, 0.0F);
            this.textAtCenter = array.getBoolean(Styleable.TEXT_AT_CENTER, false);
            array.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the image's own pixel size, without density scaling, in RGB_565 with no alpha
        // channel.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), backgroundRes, options);
        this.ringBitmap = BitmapFactory.decodeResource(this.getResources(), ringRes, options);
        this.maxBitmap = BitmapFactory.decodeResource(this.getResources(), maxRes, options);
        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), thumbRes, options);
        this.thumbPressedBitmap = BitmapFactory.decodeResource(this.getResources(), thumbPressedRes, options);
        this.paint = new Paint();
        this.arcRect = new RectF();
        this.matrix = new Matrix();
        // Both paints are 18 dp and aligned by layout direction; the bold one draws the centered
        // label and measures the text width.
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 18.0F));
        this.textPaint.setTextAlign(AppUtils.isRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        this.textPaint.setColor(this.getContext().getResources().getColor(Colors.TEXT));
        this.boldTextPaint = new TextPaint();
        this.boldTextPaint.setAntiAlias(true);
        this.boldTextPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 18.0F));
        this.boldTextPaint.setTextAlign(AppUtils.isRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        this.boldTextPaint.setColor(this.getContext().getResources().getColor(Colors.TEXT));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        this.boldTextPaint.setTypeface(typeface);
        this.boldTextPaint.setFakeBoldText(true);
        // Set on the canvas in onDraw so bitmap draws are antialiased and filtered when scaled.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.drawFilter);
        canvas.drawBitmap(this.backgroundBitmap, this.matrix, this.paint);
        canvas.drawBitmap(this.ringBitmap, this.matrix, this.paint);
        // A wedge from 90 degrees (straight down) sweeping currentAngle + 45: at angle 135,
        // progress 100 of 200, it sweeps 180 degrees. Progress 0 draws no wedge, and progress at
        // max draws the whole maxBitmap instead.
        if (this.progress > 0 && this.progress < this.max) {
            canvas.drawArc(this.arcRect, 90.0F, this.currentAngle + 45.0F, true, this.paint);
        } else if (this.progress == this.max) {
            canvas.drawBitmap(this.maxBitmap, this.matrix, this.paint);
        }

        canvas.save();
        // Rotates the thumb about the view center by currentAngle - 135, so it turns from -135 at
        // progress 0 through 0 at the midpoint to +135 at max.
        canvas.rotate(this.currentAngle - 135.0F, 0.5F * (float)this.getWidth(), 0.5F * (float)this.getHeight());
        if (this.thumbPressed) {
            canvas.drawBitmap(this.thumbPressedBitmap, this.matrix, this.paint);
        } else {
            canvas.drawBitmap(this.thumbBitmap, this.matrix, this.paint);
        }

        canvas.restore();
        String text = "MAX";
        if (this.progress < this.max) {
            // The raw progress, not a share of max: with max 200, progress 150 shows "150%".
            text = this.progress + "%";
        }

        float textX = this.boldTextPaint.measureText(text);
        // Centers the label horizontally for either alignment: with width 400 and text 60 wide, x
        // is 170 left-aligned or 230 right-aligned.
        textX = 0.5F * (AppUtils.isRtl() ? (float)this.getWidth() + textX : (float)this.getWidth() - textX);
        if (this.textAtCenter) {
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // Half of descent plus ascent is negative, so subtracting it moves the baseline down
            // to center the text vertically.
            float baselineOffset = (fontMetrics.descent + fontMetrics.ascent) / 2.0F;
            canvas.drawText(text, textX, 0.5F * (float)this.viewHeight - baselineOffset, this.boldTextPaint);
        } else {
            // Bottom edge of the scaled image: height 600 and scaledHeight 500 give 550; with
            // offset 40 the baseline is 590 and the text is drawn, while a baseline past the
            // view's height skips it.
            float textY = 0.5F * (float)(this.getHeight() + this.scaledHeight);
            if (textY + this.textOffset <= (float)this.getHeight()) {
                canvas.drawText(text, textX, textY + this.textOffset, this.textPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Until the first size change the matrix is identity and scaledWidth is 0, so no touch
        // counts as inside the dial.
        this.updateMatrix();
    }

    /**
     * True when (x, y) is closer than radius to the view center.
     */
    private boolean isInsideCircle(float x, float y, float radius) {
        return Math.sqrt((double)((x - (float)this.getWidth() * 0.5F) * (x - (float)this.getWidth() * 0.5F) + (y - (float)this.getHeight() * 0.5F) * (y - (float)this.getHeight() * 0.5F))) < (double)radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled dial still consumes every event, so touches don't pass through to views
        // behind it.
        if (!this.isEnabled()) {
            return true;
        } else {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag counts only if it starts within half the scaled image width of the
                    // center; otherwise moves are ignored, though up and cancel still run.
                    this.touching = this.isInsideCircle(event.getX(), event.getY(), 0.5F * (float)this.scaledWidth);
                    if (this.touching) {
                        this.userDragging = false;
                        this.thumbPressed = true;
                        this.animating = false;
                        // A running progress animation stops, so it doesn't move the thumb under
                        // the finger.
                        if (this.animator != null) {
                            this.animator.cancel();
                        }
                        this.lastTouchAngle = this.calculateAngle(this.centerX, this.centerY, event.getX(), event.getY());
                        // Keeps a scrolling parent from taking over the drag.
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.userDragging = false;
                    this.thumbPressed = false;
                    this.animating = false;
                    if (this.listener != null) {
                        // Fires for each up or cancel, including after a touch that began outside
                        // the circle.
                        this.listener.onTouchReleased(this);
                    }

                    this.invalidate();
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    this.userDragging = true;
                    // Holds back onTouchReleased from updateAngle while the finger moves; the up
                    // event sends it.
                    this.animating = true;
                    if (this.touching) {
                        float angle = this.calculateAngle(this.centerX, this.centerY, event.getX(), event.getY());
                        float delta = angle - this.lastTouchAngle;
                        // Unwrap jumps across the 0/360 degree boundary.
                        if (delta < -270.0F) {
                            // Moving from 355 to 5 degrees gives -350, corrected to +10.
                            delta += 360.0F;
                        } else if (delta > 270.0F) {
                            delta -= 360.0F;
                        }

                        // Clamping in updateAngle stops the dial at either end, but lastTouchAngle
                        // still follows the finger, so moving back starts turning it again at
                        // once.
                        this.updateAngle(delta);
                        this.lastTouchAngle = angle;
                    }

                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * onProgressChanged comes from updateAngle on each step change; onTouchReleased comes from
     * updateAngle outside drags and animations, and from each up or cancel.
     */
    public interface OnProgressChangedListener {
        void onTouchReleased(ArcVolumeSeekbar seekbar);

        void onProgressChanged(int progress, boolean fromUser);
    }
}
