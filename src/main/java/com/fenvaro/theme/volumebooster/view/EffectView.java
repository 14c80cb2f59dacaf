/*
 * Shows six coloured bars that animate their vertical scale, either as an endless wave or as a
 * short move to fixed heights. The constructor inflates a layout and finds the six bars. It
 * colours each one with the accent colour or an XML colour attribute, and once each bar has been
 * laid out it moves that bar's scale pivot to its bottom edge. startWave builds and caches the
 * looping set on its first call, then restarts or resumes it on later calls. shrinkBars ends the
 * wave and runs a separate cached set. Detaching ends both sets and clears them, so the next call
 * builds them again.
 */
package com.fenvaro.theme.volumebooster.view;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.Styleable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class EffectView extends FrameLayout {
    /**
     * Built on the first startWave call and reused after that; onDetachedFromWindow sets it back
     * to null, so the next startWave creates a fresh set.
     */
    private AnimatorSet waveAnimator;
    /**
     * Cached the same way by shrinkBars and cleared on detach.
     */
    private AnimatorSet shrinkAnimator;
    private View bar1, bar2, bar3, bar4, bar5, bar6;
    /**
     * Colour given to every bar that was found: the accent resource, unless the XML attribute
     * supplies another one.
     */
    private int barColor;

    public EffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Set first so that a view built without attributes still has a colour.
        barColor = context.getResources().getColor(Colors.ACCENT);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.EFFECT_VIEW);
            // getInt reads the raw ARGB value of the attribute and falls back to the same accent
            // colour when the attribute is absent.
            barColor = typedArray.getInt(Styleable.EFFECT_VIEW_BAR_COLOR, context.getResources().getColor(Colors.ACCENT));
            typedArray.recycle();
        }

        // With attachToRoot set to true, the layout's children become children of this
        // FrameLayout, which lets the findViewById calls below find the bars.
        LayoutInflater.from(getContext()).inflate(Layouts.EFFECT_VIEW_LAYOUT, this, true);

        bar1 = findViewById(Ids.bar1);
        bar2 = findViewById(Ids.bar2);
        bar3 = findViewById(Ids.bar3);
        bar4 = findViewById(Ids.bar4);
        bar5 = findViewById(Ids.bar5);
        bar6 = findViewById(Ids.bar6);

        // Any bar id missing from the layout gives null here, and applyBarStyle skips it.
        applyBarStyle(bar1, bar2, bar3, bar4, bar5, bar6);
    }

    /**
     * Colours each non-null bar and registers a one-time layout listener that moves its scaleY
     * pivot to the bottom edge.
     */
    private void applyBarStyle(View... bars) {
        for (View bar : bars) {
            if (bar != null) {
                bar.setBackgroundColor(barColor);

                // Scale the bars from their bottom edge once the height is known
                bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A zero height would put the pivot at the top, so the bar would scale
                        // from its top edge instead of its bottom; the listener stays until a
                        // pass gives a height, so the pivot is set once per bar.
                        if (bar.getHeight() > 0) {
                            bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            bar.setPivotY(bar.getHeight());
                        }
                    }
                });
            }
        }
    }

    public void startWave() {
        if (waveAnimator == null) {
            // Each bar has its own list of scaleY keyframes, where 1 is full height. The keyframes
            // are spread evenly over the set's duration. For example, bar1's 26 values give 25
            // steps of 5000 / 25 = 200 ms each.
            ValueAnimator animator1 = ObjectAnimator.ofFloat(bar1, "scaleY", 0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f, 0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f, 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 0.5f, 0.6f, 0.3f, 0.1f);
            ValueAnimator animator2 = ObjectAnimator.ofFloat(bar2, "scaleY", 0.2f, 0.5f, 1f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f, 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1.0f, 0.6f, 0.7f, 0.4f, 0.1f);
            ValueAnimator animator3 = ObjectAnimator.ofFloat(bar3, "scaleY", 0.6f, 0.5f, 1f, 0.6f, 0.5f, 1f, 0.6f, 0.5f, 1f, 0.5f, 0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f, 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f);
            ValueAnimator animator4 = ObjectAnimator.ofFloat(bar4, "scaleY", 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 0.5f, 0.6f, 0.3f, 0.1f, 0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f, 0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f);
            ValueAnimator animator5 = ObjectAnimator.ofFloat(bar5, "scaleY", 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1.0f, 0.6f, 0.7f, 0.4f, 0.1f, 0.2f, 0.5f, 1f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f);
            ValueAnimator animator6 = ObjectAnimator.ofFloat(bar6, "scaleY", 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f, 0.6f, 0.5f, 1f, 0.6f, 0.5f, 1f, 0.6f, 0.5f, 1f, 0.5f, 0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f);

            // The repeat count is set on each child, because an AnimatorSet has no repeat setting
            // of its own. Each bar loops its keyframes independently.
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator3.setRepeatCount(ValueAnimator.INFINITE);
            animator4.setRepeatCount(ValueAnimator.INFINITE);
            animator5.setRepeatCount(ValueAnimator.INFINITE);
            animator6.setRepeatCount(ValueAnimator.INFINITE);

            waveAnimator = new AnimatorSet();
            waveAnimator.playTogether(animator1, animator2, animator3, animator4, animator5, animator6);
            // A duration set on an AnimatorSet overrides every child's duration, so one pass
            // through each bar's keyframes takes 5000 ms.
            waveAnimator.setDuration(5000);
            // A linear interpolator gives every keyframe step the same share of time, with no
            // easing at the ends.
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.start();
        } else {
            // After end(), which shrinkBars calls, isStarted is false, so the wave starts again
            // from its first keyframe. Otherwise resume() continues a paused set and has no effect
            // on one that is already running.
            if (!waveAnimator.isStarted()) {
                waveAnimator.start();
            } else {
                waveAnimator.resume();
            }
        }
    }

    public void shrinkBars() {
        if (waveAnimator != null) {
            // Ends the wave so its animators stop writing scaleY while the shrink animators move
            // the same property.
            waveAnimator.end();
        }

        if (shrinkAnimator == null) {
            // With only one value, each animator starts from the bar's current scaleY, so the bars
            // move from wherever the wave left them to these fixed heights.
            ObjectAnimator a1 = ObjectAnimator.ofFloat(bar1, "scaleY", 0.4f);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(bar2, "scaleY", 0.6f);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(bar3, "scaleY", 1f);
            ObjectAnimator a4 = ObjectAnimator.ofFloat(bar4, "scaleY", 0.4f);
            ObjectAnimator a5 = ObjectAnimator.ofFloat(bar5, "scaleY", 0.6f);
            ObjectAnimator a6 = ObjectAnimator.ofFloat(bar6, "scaleY", 0.3f);

            shrinkAnimator = new AnimatorSet();
            shrinkAnimator.playTogether(a1, a2, a3, a4, a5, a6);
            // A short 200 ms move to the resting heights, using the default interpolator because
            // none is set.
            shrinkAnimator.setDuration(200);
            shrinkAnimator.start();
        } else {
            // Runs the cached set again with the same target heights.
            shrinkAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() is called before the field is cleared so that no animator keeps running on a
        // detached view.
        if (waveAnimator != null) {
            waveAnimator.end();
            waveAnimator = null;
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.end();
            shrinkAnimator = null;
        }
    }
}
