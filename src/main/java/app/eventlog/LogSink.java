/*
 * Contract for receiving NetworkStats records; LogEventHandler implements it.
 */
package app.eventlog;

import analytics.NetworkStats;

public interface LogSink {
    void submit(NetworkStats networkStats);
}
