/*
 * Watches a file and passes each event to every registered listener. It also keeps a sliding
 * window of event times to log bursts. Watching starts only when the first listener is added, and
 * listeners are never removed. onEvent records the time before it notifies, so the frequency check
 * sees every event.
 */
package app.file

import android.os.FileObserver
import app.log.AppLog
import java.io.File
import java.util.LinkedList

class CacheFileObserver(
    private val watchedFile: File,
    private val eventMask: Int,
    private val maxEventCount: Int = 10,
    private val frequencyThresholdMs: Long = 1000L
) : FileObserver(watchedFile, eventMask) {
    private val listeners = ArrayList<(Int, String?) -> Unit>()
    private val eventTimestamps = LinkedList<Long>()

    private fun checkEventFrequency() {
        eventTimestamps.add(System.currentTimeMillis())

        // The window fills up to maxEventCount timestamps. It is then checked and trimmed on every
        // event, so it stays at that size. For example, with the defaults, 10 events that span 800
        // ms log 800, because 800 is less than 1000. The oldest entry is then dropped, so the next
        // event compares a new span of 10.
        if (eventTimestamps.size == maxEventCount) {
            val lastTimestamp = eventTimestamps.last
            val firstTimestamp = eventTimestamps.first
            val timeDifference = lastTimestamp - firstTimestamp

            if (timeDifference < frequencyThresholdMs) {
                // Log when events arrive too frequently
                AppLog.logDebug("CacheFileObserver", "[checkEventFrequently] $timeDifference")
            }

            eventTimestamps.removeFirst()  // Remove the oldest timestamp
        }
    }

    suspend fun addListener(listener: (Int, String?) -> Unit) = apply {
        synchronized(listeners) {
            listeners.add(listener)
            // Since nothing removes listeners, the size reaches 1 only once, so startWatching is
            // called a single time.
            if (listeners.size == 1) {
                startWatching() // Start watching when the first listener is added
            }
        }
    }

    private fun notifyListeners(event: Int, path: String?) {
        // Listeners run while the lock is held, on the thread that delivers FileObserver events. A
        // concurrent addListener therefore waits until every listener has returned.
        synchronized(listeners) {
            for (listener in listeners) {
                listener(event, path)
            }
        }
    }

    override fun onEvent(event: Int, path: String?) {
        checkEventFrequency()
        notifyListeners(event, path)
    }

    companion object {

    }
}
