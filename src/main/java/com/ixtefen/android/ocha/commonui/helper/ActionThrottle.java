package com.ixtefen.android.ocha.commonui.helper;

/**
 * Rejects an action that follows the previously accepted one within 1 second.
 */
public class ActionThrottle {
    private long lastActionTime = 0;
    private long minIntervalMillis = 1000;

    /**
     * Throttle button within 1 second.
     *
     * @return true if it pass the check.
     */
    public boolean tryAcquire() {
        final long currentTime = System.currentTimeMillis();
        final long gap = currentTime - lastActionTime;
        // A negative gap means the clock moved backwards, so the action is accepted to avoid
        // locking out. A gap of exactly 1000 ms is still rejected.
        if (gap < 0 || gap > minIntervalMillis) {
            lastActionTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Not a pure query: when it returns false it records the current time as the last accepted
     * action.
     */
    public boolean isThrottled() {
        return !tryAcquire();
    }
}
