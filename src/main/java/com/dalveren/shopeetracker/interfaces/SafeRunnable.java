// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.interfaces;

/**
 * A Runnable whose failures are caught: run() is the guarded entry, safeRun() does the work.
 */
public interface SafeRunnable extends Runnable {
    /**
     * Because run comes from Runnable, an implementation can go to any thread or executor as is,
     * with the work kept in safeRun.
     */
    void safeRun();
}
