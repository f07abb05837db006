/*
 * Maps between these levels and the appender's level numbers by ordinal, so the order of the
 * constants must not change.
 */
package com.dalveren.xlog.enums;

/**
 * Log levels in the order of xlog's own level numbers, so a level's ordinal is the number that
 * the appender takes.
 */
public enum LogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_FATAL,
    LEVEL_NONE;

    /**
     * The level of an appender level number; a number out of range gives LEVEL_NONE.
     */
    public static LogLevel valueOf(int level) {
        // Overloads valueOf(String); e.g. 2 gives LEVEL_INFO, while -1 or 7 give LEVEL_NONE.
        LogLevel[] levels = values();
        if (level < 0 || level >= levels.length) {
            return LEVEL_NONE;
        }
        return levels[level];
    }
}
