/*
 * Exposes the OptimizedRoundProgressbar attribute array and the indexes of its main and edge color
 * attributes in it, for use with obtainStyledAttributes.
 */
package progressring;

import volume.booster.soundamplifier.R;

public final class ProgressStyleables {
    public static final int[] optimizedRoundProgressbar = R.styleable.OptimizedRoundProgressbar;
    public static final int mainColor = R.styleable.OptimizedRoundProgressbar_orp_mainColor;
    public static final int edgeColor = R.styleable.OptimizedRoundProgressbar_orp_edgeColor;

    private ProgressStyleables() {
    }
}
