package res;

import volume.booster.soundamplifier.R;

/** Raw resource ids the app reads. */
public final class Raw {

    // the service notification
    public static final int SILENT = R.raw.silent;

    /**
     * Holds the raw resource id only; never instantiated.
     */
    private Raw() {
    }
}
