/*
 * One-shot gate over a latch of count one: once it is open, every await, current or later, returns
 * true at once.
 */
package com.dalveren.hamster.base.thread

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A gate that is shut until [open] is called once; [await] blocks the calling thread until the
 * gate opens and tells whether it did within the wait time.
 */
class Barrier {
    private val latch = CountDownLatch(1)

    fun open() {
        latch.countDown()
    }

    fun await(timeoutMillis: Long = DEFAULT_WAIT_MILLIS): Boolean {
        // Returns false when the wait, 5000 ms by default, runs out before the gate opens.
        return latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
    }

    companion object {
        const val DEFAULT_WAIT_MILLIS = 5000L
    }
}
