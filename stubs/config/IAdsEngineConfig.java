/*
 * Stand-in for the maker's ads SDK (not to be had): an app's ads engine configuration.
 */
package config;

import android.content.Context;

public interface IAdsEngineConfig {

    int getAdsEngineId();

    void initAds(Context context);
}
