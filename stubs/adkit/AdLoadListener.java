/*
 * Stand-in for the maker's ads SDK (not to be had): the listener of an ad load.
 */
package adkit;

public interface AdLoadListener {

    void onLoaded();

    void onError(String error);
}
