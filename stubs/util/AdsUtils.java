/*
 * Stand-in for the maker's ads SDK (not to be had): its remote switches. No remote config is read
 * here, so the default source order is kept.
 */
package util;

public final class AdsUtils {

    private AdsUtils() {
    }

    public static boolean isDefaultSourceFirst() {
        return false;
    }
}
