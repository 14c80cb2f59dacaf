/*
 * Indeterminate spinner that draws a rotating arc whose length grows and shrinks. An endless
 * ValueAnimator only serves as a frame clock: each update rebuilds the arc path from the current
 * wall-clock time and redraws. onSizeChanged sets the arc's bounds, its stroke width and a sweep
 * gradient centred on the view. Visibility changes start or end the animator, and the layout
 * editor gets a fixed arc instead.
 */
package fenvaro.weather.lib.ui.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import progressring.ProgressColors;
import progressring.ProgressStyleables;

public final class OptimizedRoundProgressbar extends View {
    /**
     * The constructor replaces this with edge, main, edge colours. Repeating the edge colour lets
     * the sweep gradient meet itself with no seam at 0 degrees.
     */
    private int[] gradientColors = {0, 0};
    private float arcLeft, arcTop, arcRight, arcBottom;
    private int viewWidth, viewHeight;
    private final ValueAnimator animator;
    private final Paint paint;
    private final Path arcPath = new Path();

    public OptimizedRoundProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The animated value is ignored; updateArc reads the time itself.
        animator.addUpdateListener(it -> updateArc());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        readAttributes(attrs);
    }

    private float toPixels(Number dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.floatValue(), getResources().getDisplayMetrics());
    }

    private void readAttributes(AttributeSet attr) {
        TypedArray array = getContext().obtainStyledAttributes(attr, ProgressStyleables.optimizedRoundProgressbar);
        int mainColor = array.getColor(ProgressStyleables.mainColor, ContextCompat.getColor(getContext(), ProgressColors.main));
        int edgeColor = array.getColor(ProgressStyleables.edgeColor, ContextCompat.getColor(getContext(), ProgressColors.edge));
        gradientColors = new int[]{edgeColor, mainColor, edgeColor};
        array.recycle();
    }

    private void updateArc() {
        // The arc rotates once every 1500 ms, while its sweep grows from 0 to 300 degrees and back every 6000 ms
        long ct = System.currentTimeMillis();
        // For example, ct % 1500 = 750 gives push 180, and ct % 6000 = 4500 gives scale 150. The
        // arc then runs from 105 to 255 degrees, centred on push.
        float push = ((float) (ct % 1500)) / 1500 * 360;
        float scale = ((float) (ct % 6000)) / 6000;
        scale = (scale <= 0.5f ? scale * 2f : 2f * (1 - scale)) * 300;
        arcPath.reset();
        arcPath.addArc(arcLeft, arcTop, arcRight, arcBottom, push - (scale / 2), scale);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w <= 0 || h <= 0) return;
        if (viewWidth == w && viewHeight == h) return;
        viewWidth = w;
        viewHeight = h;
        // The stroke is a fifteenth of the shorter side, capped at 12 dp. For example, 300 x 200
        // px at density 1 gives a 12 px stroke, radius 100 - 12 = 88, and bounds 62..238 by
        // 12..188.
        float strokeW = Math.min(Math.min(w, h) / 15f, toPixels(12));
        float centerX = w / 2f;
        float centerY = h / 2f;
        float radius = Math.min(centerX, centerY) - strokeW;
        arcLeft = centerX - radius;
        arcTop = centerY - radius;
        arcRight = centerX + radius;
        arcBottom = centerY + radius;
        // The shader depends on the view centre, so it is rebuilt here and not in the constructor.
        paint.setShader(new SweepGradient(centerX, centerY, gradientColors, null));
        paint.setStrokeWidth(strokeW);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (!isVisible)
            animator.end();
        else if (isInEditMode()) {
            arcPath.reset();
            arcPath.addArc(arcLeft, arcTop, arcRight, arcBottom, 60f, 120f);
        } else
            animator.start();
    }
}
