/*
 * Stand-in for the maker's ads SDK (not to be had): the default bodies of AdCallback's optional
 * members.
 */
package callback;

public final class CallbackDefaults {

    private CallbackDefaults() {
    }

    public static void onAdOpened(AdCallback callback) {
    }

    public static boolean shouldReload(AdCallback callback) {
        return false;
    }

    public static void onAdClosed(AdCallback callback) {
    }
}
