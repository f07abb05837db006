// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.utils;

/**
 * Receives the tracker's log lines when the app sets one on the tracker.
 */
public interface LoggerHandler {
    /**
     * ShopeeTracker.record calls this with each kept action's data after writing it to the Android
     * log; the data may be null.
     */
    void info(String message);
}
