/*
 * Holds the upload settings for one event type, plus its backoff state. A failure halves sendCount
 * (down to a minimum of 1) and doubles interval (up to 600). A success restores both to the values
 * given at construction. For example, 100/10 becomes 50/20 after one failure and 25/40 after two.
 */
package com.dalveren.shopeetracker.strategy

import kotlin.math.max
import kotlin.math.min

class EventTypeStrategy(
    var enable: Boolean = true,
    var threshold: Int = 20,
    var interval: Int = 10,
    var sendCount: Int = 100,
    var maxDataSize: Int = 1024 * 1024,  //maximum event size in one post
    var shouldUpload: Boolean = true,
    var singleMaxDataSize: Int = 200 * 1024  // the max size of single event
) {

    private val minSendCount = 1
    private val maxInterval = 10 * 60              //ten minutes

    var currentCount = 0
    var lastSendTime = 0L
    /**
     * These defaults are captured from the constructor arguments, so later assignments to interval
     * or sendCount do not change what successHandle restores.
     */
    var defaultInterval = interval
    var defaultSendCount = sendCount

    fun failHandle() {
        sendCount = max(minSendCount, sendCount / 2)
        // The inner max lifts an interval of 0 to 1, so doubling can grow it.
        interval = min(maxInterval, max(interval * 2, 1))
    }

    fun successHandle() {
        sendCount = defaultSendCount
        interval = defaultInterval
    }
}
