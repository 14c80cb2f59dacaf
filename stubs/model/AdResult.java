/*
 * Stand-in for the maker's ads SDK (not to be had): a loaded ad as the older AdCallback receives it.
 */
package model;

import adview.LoadedAd;

public interface AdResult extends LoadedAd {
}
