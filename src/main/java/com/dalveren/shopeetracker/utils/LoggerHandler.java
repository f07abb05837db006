package com.dalveren.shopeetracker.utils;

/**
 * Receives the tracker's log lines when the app sets one on the tracker.
 */
public interface LoggerHandler {
    void info(String message);
}
