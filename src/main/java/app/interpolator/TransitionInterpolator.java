package app.interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Easing of the dialog transitions: fast start, slow settle.
 */
public class TransitionInterpolator extends FastOutSlowInInterpolator {
}
