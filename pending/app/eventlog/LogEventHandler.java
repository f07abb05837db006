/*
 * Moves NetworkStats off the caller's thread. submit drops null input and anything
 * EventLogger.validateStrategy(3) rejects, then queues uploadLog on the data-service executor,
 * which serializes to JSON and syncs it under type 3.
 */
package app.eventlog;

import analytics.NetworkStats;

import com.dalveren.shopeetracker.eventhandler.EventLogger;
import com.dalveren.shopeetracker.manager.ExecutorsManager;
import com.dalveren.shopeetracker.utils.Logger;

import serialization.StatsSerializer;

public final class LogEventHandler implements LogSink {

    private static final void uploadLog(NetworkStats networkStats) {
        try {
            final String json = StatsSerializer.INSTANCE.serialize(networkStats);
            EventLogger.INSTANCE.syncLogDataByType(3, json);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void submit(NetworkStats networkStats) {
        if (networkStats == null) {
            return;
        }
        if (!EventLogger.INSTANCE.validateStrategy(3)) {
            return ;
        }
        ExecutorsManager.INSTANCE.getDataService().execute(() -> {
            uploadLog(networkStats);
        });
    }
}
