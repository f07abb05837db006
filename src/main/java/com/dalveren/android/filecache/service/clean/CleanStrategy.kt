package com.dalveren.android.filecache.service.clean

/**
 * The abstract class for managing the cleanup of file cache.
 * Implementations of this class define specific strategies for cleaning up the cache,
 * based on criteria such as age, count, and size of the files.
 */
abstract class CleanStrategy(val triggerType: TriggerType) {

    /**
     * Cleans up the cache according to the strategy's criteria.
     *
     * @param path The path of the cache directory to clean.
     * @param ignoreThreshold A flag supplied by the caller; implementations may ignore it.
     */
    abstract suspend fun clean(path: String, ignoreThreshold: Boolean)

    /**
     * Cleans up the cache under pressure, based on the strategy's criteria.
     * This method is used when a more aggressive cleanup is necessary.
     *
     * @param path The path of the cache directory to clean.
     * @param ignoreThreshold A flag supplied by the caller that selects how aggressive the
     * cleanup is; its exact meaning depends on the implementation.
     */
    abstract suspend fun cleanUnderPressure(path: String, ignoreThreshold: Boolean)
}
