package com.dalveren.shopeetracker.interfaces;

/**
 * A call whose failures are caught: call() is the guarded entry, safeCall() does the work.
 */
public interface SafeCallable {
    Object call();

    Object safeCall();
}
