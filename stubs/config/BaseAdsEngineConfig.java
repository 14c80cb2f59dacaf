/*
 * Stand-in for the maker's ads SDK (not to be had): base of an ads engine configuration, holding
 * the engines by slot.
 */
package config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.IAdsEngine;

public abstract class BaseAdsEngineConfig implements IAdsEngineConfig {

    private final Map<Integer, IAdsEngine> engines = new HashMap<>();

    public IAdsEngine getEngine(int slot) {
        return engines.get(slot);
    }

    public Map<Integer, IAdsEngine> getEngines() {
        return engines;
    }

    /** The ad SDK's own activities (where app-open ads must not show). */
    public abstract List<Class<?>> getActivityClasses();

    public abstract void registerEngines();
}
