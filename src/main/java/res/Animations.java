package res;

import volume.booster.soundamplifier.R;

/** Animation ids the app reads. */
public final class Animations {

    // the level buttons
    public static final int PULSE = R.anim.level_pulse;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private Animations() {
    }
}
