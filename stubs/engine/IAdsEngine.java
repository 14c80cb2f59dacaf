/*
 * Stand-in for the maker's ads SDK (not to be had): an ad engine of one kind (banner, native, ...).
 */
package engine;

public interface IAdsEngine {
}
