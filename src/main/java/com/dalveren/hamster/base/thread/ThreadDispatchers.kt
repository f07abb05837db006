/*
 * The getters hand back the shared kotlinx dispatchers on each read; only single is built here.
 */
package com.dalveren.hamster.base.thread

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * The coroutine dispatchers the monitoring tasks run on: the main thread, blocking I/O, CPU work,
 * and one single thread for work that must run in order.
 */
object ThreadDispatchers {
    val main: CoroutineDispatcher
        get() = Dispatchers.Main

    val io: CoroutineDispatcher
        get() = Dispatchers.IO

    val compute: CoroutineDispatcher
        get() = Dispatchers.Default

    /**
     * Built on first use and the same instance on every read; its one named thread runs tasks in
     * the order they are dispatched.
     */
    val single: CoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "hamster-single") }
            .asCoroutineDispatcher()
    }
}
