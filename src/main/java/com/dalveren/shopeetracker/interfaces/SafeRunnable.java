package com.dalveren.shopeetracker.interfaces;

/**
 * A Runnable whose failures are caught: run() is the guarded entry, safeRun() does the work.
 */
public interface SafeRunnable extends Runnable {
    void safeRun();
}
