/*
 * Gives the round progress bar's main and edge color resource ids short names.
 */
package progressring;

import volume.booster.soundamplifier.R;

public final class ProgressColors {
    public static final int main = R.color.progress_main;
    public static final int edge = R.color.progress_edge;

    private ProgressColors() {
    }
}
