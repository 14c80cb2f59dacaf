/*
 * Keeps one shared observer per string key, created lazily inside a lazily built singleton; each
 * observer is a LiveData whose onChanged posts the value to the main thread.
 */
package app.livedata;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store that creates one value holder per key on first request.
 */
public final class KeyedStore {
    private final Map<String, Observer> stores = new HashMap<>();

    private abstract static class StoreHolder {
        private static final KeyedStore INSTANCE = new KeyedStore();
    }

    private KeyedStore() {}

    public static KeyedStore getInstance() {
        return StoreHolder.INSTANCE;
    }

    /**
     * Synchronized, so concurrent first requests for one key create a single holder; later calls
     * return that same holder.
     */
    public synchronized Observer getOrCreate(String key, Class<? extends Observer> modelClass) {
        if(!stores.containsKey(key)){
            stores.put(key, new LiveDataObserver());
        }
        return stores.get(key);
    }

    public interface Observer {
        void onChanged(Object value);
    }

    private static class LiveDataObserver extends LiveData implements Observer {
    }
}
