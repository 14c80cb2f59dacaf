/*
 * Stand-in for the maker's ads SDK (not to be had): events of an app-open ad being shown.
 */
package callback;

public interface AppOpenShowCallback {

    void onAdShowed();

    void onAdClosed();

    default void onShowFailed(String msg) {
    }
}
