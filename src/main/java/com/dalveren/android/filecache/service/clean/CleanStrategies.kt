/*
 * Holds lazily built preset cleanup strategies, each triggered on FETCH, and hands out the
 * size-limited one as the default.
 */
package com.dalveren.android.filecache.service.clean

import java.util.concurrent.TimeUnit

object CleanStrategies {
    private val noOpStrategy by lazy {
        NoOpStrategy(TriggerType.FETCH)
    }

    /**
     * Age limit of three days, which is 259,200,000 ms.
     */
    private val ageStrategy by lazy {
        FileCacheCleaner.createAgeStrategy(TriggerType.FETCH, TimeUnit.DAYS.toMillis(3))
    }

    private val countStrategy by lazy {
        FileCacheCleaner.createCountStrategy(TriggerType.FETCH, 10)
    }

    /**
     * Caps the total kept file size at 10 MiB, which is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private val sizeStrategy by lazy {
        FileCacheCleaner.createSizeStrategy(TriggerType.FETCH, 10L * 1024 * 1024)
    }

    /**
     * Both clean calls do nothing, so the directory is left untouched.
     */
    private class NoOpStrategy(triggerType: TriggerType) :
        CleanStrategy(triggerType) {

        override suspend fun clean(path: String, underPressure: Boolean) {
        }

        override suspend fun cleanUnderPressure(path: String, underPressure: Boolean) {
        }
    }

    @JvmStatic
    fun getDefaultStrategy(): CleanStrategy = sizeStrategy
}
