/*
 * Stand-in for the maker's ads SDK (not to be had): implemented by an Application to name the store
 * it was built for (1: a store where no consent is asked).
 */
package config;

public interface StoreInfo {

    int storeType();
}
