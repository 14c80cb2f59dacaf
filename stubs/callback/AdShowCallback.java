/*
 * Stand-in for the maker's ads SDK (not to be had): events of a full-screen ad being shown.
 */
package callback;

public interface AdShowCallback {

    void onAdClosed();

    void onAdShowed();
}
