/*
 * Accepts one log entry as a level, a tag prefix and a variable argument payload.
 */
package com.dalveren.xlog.interfaces;

public interface ILogHandler {
    void handleLog(String level, String tagPrefix, Object... log);
}
