/*
 * Hands every caller the same static raw HashMap, created once when the class loads.
 */
package app.config;

import java.util.HashMap;

public abstract class SharedCache {
    private static final HashMap cache = new HashMap();

    public static final HashMap getCache() {
        return cache;
    }
}
