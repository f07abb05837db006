/*
 * Sends byte chunks to event type 5 logging: accept checks that type's strategy is present and
 * enabled, then runs syncData on the data-service executor, which Base64-encodes the bytes and
 * passes the text to EventLogger.
 */
package app.eventsync

import android.util.Base64
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager

class EventDataUploader : ByteChunkConsumer {
    override fun accept(data: ByteArray) {
        val baseStrategy = EventTypeStrategyManager.getDic()[5]
        if (baseStrategy == null || !baseStrategy.enable) {
            return
        }
        ExecutorsManager.getDataService().execute {
            try {
                syncData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun syncData(data: ByteArray): Boolean {
        if (!EventLogger.validateStrategy(5)) return false
        val dataEncodeContent =
            Base64.encodeToString(data, Base64.NO_WRAP)
        return EventLogger.syncLogDataByType(5, dataEncodeContent)
    }
}
