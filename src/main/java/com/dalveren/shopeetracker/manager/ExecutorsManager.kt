/*
 * Provides two lazily created single-thread scheduled executors with named threads, so tasks
 * submitted to either one run one at a time in submission order, which callers such as DDLUtil
 * rely on for their unsynchronized state.
 */
package com.dalveren.shopeetracker.manager

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ExecutorsManager {

    private const val dataServiceName = "ST.data"
    private const val networkServiceName = "ST.network"

    val dataService: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable, dataServiceName) }
    }
    val networkService: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(
                runnable,
                networkServiceName
            )
        }
    }
}
