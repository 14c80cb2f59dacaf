/*
 * Stand-in for the maker's ads SDK (not to be had): implemented by an Application that brings ad
 * sources.
 */
package callback;

import java.util.Collection;

import source.AdsSource;

public interface AdsSourceProvider {

    int defaultRuleValue();

    Iterable<AdsSource> adsSources();

    Collection<Class<?>> excludeAppOpenAdsActivities();
}
