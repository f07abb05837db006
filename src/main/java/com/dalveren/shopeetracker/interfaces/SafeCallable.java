// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.interfaces;

/**
 * A call whose failures are caught: call() is the guarded entry, safeCall() does the work.
 */
public interface SafeCallable {
    /**
     * Returns Object, so callers cast the result to the type the implementation gives; what comes
     * back after a caught failure is up to the implementation.
     */
    Object call();

    Object safeCall();
}
