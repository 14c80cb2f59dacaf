/*
 * Stand-in for the maker's ads SDK (not to be had): an ad a loader has filled. No ad fills here, so
 * nothing implements it.
 */
package adview;

public interface LoadedAd {

    void destroy();
}
