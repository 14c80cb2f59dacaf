// Stand-in for the xmlparser SDK's loading drawable (a ZLoading drawable): it runs the builder's
// figure in a one-second loop between start() and stop().
package net.fenvaro.android.xmlparser.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class ZLoadingDrawable extends Drawable implements Animatable {

    private final StarBuilder builder;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public ZLoadingDrawable(StarBuilder builder) {
        this.builder = builder;
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        builder.draw(canvas, getBounds(), (float) animator.getAnimatedValue());
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return builder.getSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return builder.getSize();
    }

    @Override
    public void setAlpha(int alpha) {
        builder.setAlpha(alpha);
    }

    /**
     * The color filter is ignored in this stub, whereas the library's loading drawable passes it
     * on to its builder.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
