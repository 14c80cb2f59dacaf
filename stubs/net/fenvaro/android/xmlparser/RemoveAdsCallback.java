/*
 * Stand-in for the xmlparser SDK's remove-ads callback (the maker's SDK, not to be had): told once
 * the remove-ads purchase has gone through.
 */
package net.fenvaro.android.xmlparser;

public interface RemoveAdsCallback {

    void onAdsRemoved();
}
