package res;

import volume.booster.soundamplifier.R;

/** String ids the launch screen reads. */
public final class Strings {

    /**
     * The only string id kept here.
     */
    public static final int privacyPolicyText = R.string.privacy_policy_text;

    private Strings() {
    }
}
