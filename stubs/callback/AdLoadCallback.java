/*
 * Stand-in for the maker's ads SDK (not to be had): result of a full-screen ad load.
 */
package callback;

public interface AdLoadCallback<T> {

    void onAdLoaded(T result);

    void onAdFailedToLoad(String msg);
}
