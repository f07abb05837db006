/*
 * Builds worker threads named from the executor kind and a per-factory counter, each with the
 * factory's priority and the crash handler attached.
 */
package com.dalveren.shpssdk.executor;

import android.util.Log;

import com.dalveren.shpssdk.util.StringCodec;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory extends AtomicInteger implements ThreadFactory {
    public static final String TAG = NamedThreadFactory.class.getSimpleName();
    private int priority;
    private ExecutorType kind;

    NamedThreadFactory(int priority, ExecutorType kind) {
        this.priority = priority;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The name is kind.name(), then a fixed decoded suffix, then the counter value;
        // getAndIncrement is atomic, so concurrent calls never reuse a number.
        String newName = kind.name() + StringCodec.decode("5A051A181A5A1C1913120D58", "wuuwvwuww") + getAndIncrement();
        Thread t = new Thread(r, newName) {
            @Override
            public void run() {
                try {
                    // The task's Throwables are caught and logged here, so they end the run
                    // without reaching the uncaught exception handler set below.
                    super.run();
                } catch (Throwable e) {
                    Log.e(TAG, StringCodec.decode("07001B1916141B1257011D0718000557031F071A0216151A1257001D1C191257040219191C1B12", "uuuwwvwww"), e);
                }
            }
        };
        t.setPriority(priority);
        t.setUncaughtExceptionHandler(CrashHandler.getInstance());
        return t;
    }
}
