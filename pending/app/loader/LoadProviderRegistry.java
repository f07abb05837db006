/*
 * Maps a pair of data and resource classes to a DataLoadProvider. register stores each provider
 * under a new LoadKey, and getProvider looks it up with one shared key.
 */
package app.loader;

import java.util.HashMap;
import java.util.Map;

import app.keys.LoadKey;

public class LoadProviderRegistry {
    /**
     * Shared by all getProvider calls, which lock on it while setting it and reading the map.
     */
    private static final LoadKey keyHolder = new LoadKey();
    private final Map<LoadKey, DataLoadProvider<?, ?>> providers = new HashMap();

    public <T, Z> DataLoadProvider<T, Z> getProvider(Class<T> dataClass, Class<Z> resourceClass) {
        DataLoadProvider<T, Z> dataLoadProvider;
        LoadKey loadKey = keyHolder;
        synchronized (loadKey) {
            loadKey.set(dataClass, resourceClass);
            dataLoadProvider = (DataLoadProvider) this.providers.get(loadKey);
        }
        // A pair that was never registered yields the empty provider rather than null, so callers
        // get null only from that provider's getters.
        return dataLoadProvider == null ? EmptyLoadProvider.empty() : dataLoadProvider;
    }

    public <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass, DataLoadProvider<T, Z> dataLoadProvider) {
        this.providers.put(new LoadKey(dataClass, resourceClass), dataLoadProvider);
    }
}
