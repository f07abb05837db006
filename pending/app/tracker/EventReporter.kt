/*
 * Forwards tracking calls to the event logger. trackEvent copies an EventDataSource into a
 * TrackingEvent and hands it to logBehavior. trackScreen runs on the data executor and reports a
 * device token as a user behavior event. It marks the token as sent only after the synchronous log
 * call returns.
 */
package app.tracker

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import app.tracking2.TrackingEvent

class EventReporter : EventTracker {

    override fun trackEvent(source: EventDataSource) {
        logBehavior(TrackingEvent().apply { updateFrom(source) })
    }

    override fun trackScreen(token: String) {
        ExecutorsManager.getDataService().execute {
            // 同步上报设备deviceToken
            if (!ShopeeTracker.isInitialized()) {
                DeviceInfoManager.saveTokenWhenNotInit(token)
                return@execute
            }
            // A false result ends the task with nothing logged and nothing marked.
            if (!DeviceInfoManager.checkNewDeviceToken(token)) {
                return@execute
            }
            // 6 is the user behavior event type
            val userBehavior = EventTypeStrategyManager.getDic()[6] ?: return@execute
            // A missing or disabled strategy drops the report without marking the token as sent.
            if (!userBehavior.enable) {
                return@execute
            }
            val payload = mapOf("device_token" to token)
            val event = TrackingEvent(
                operation = "action_report_device_token",
                target_type = "extra_device_info",
                data = payload,
                event_id = 57L,
            )
            EventLogger.syncLogUserBehaviorBuilder(event)
            // This runs after the synchronous log, so if that call throws, the token stays
            // unmarked.
            DeviceInfoManager.hasSendDeviceToken(token)
        }
    }

    private fun logBehavior(event: TrackingEvent) {
        // Events are dropped silently when this strategy fails validation.
        if (!EventLogger.validateStrategy(6)) {
            return
        }
        EventLogger.logUserBehaviorBuilder(event)
    }
}
