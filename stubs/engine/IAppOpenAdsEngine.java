/*
 * Stand-in for the maker's ads SDK (not to be had): the app-open ad engine.
 */
package engine;

public interface IAppOpenAdsEngine extends IAdsEngine {
}
