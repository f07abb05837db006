/*
 * Counts request outcomes: the total, successes, failures and the current run of consecutive
 * successes or failures. The writers are synchronized, while the getters and toString read the
 * volatile fields without the lock, so toString can mix values from before and after a concurrent
 * record.
 */
package app.stats3;

import androidx.annotation.AnyThread;

public final class RequestStats {

    private volatile int total;
    private volatile int successCount;
    private volatile int failCount;
    private volatile int consecutiveSuccess;
    private volatile int consecutiveFail;

    /**
     * Each outcome resets the opposite streak. For example, the sequence fail, fail, success
     * leaves total 3, failCount 2, consecutiveFail 0 and consecutiveSuccess 1.
     */
    @AnyThread
    public final synchronized void record(boolean success) {
        total++;
        if (success) {
            successCount++;
            consecutiveSuccess++;
            consecutiveFail = 0;
        } else {
            failCount++;
            consecutiveFail++;
            consecutiveSuccess = 0;
        }
    }

    @AnyThread
    public final synchronized void reset() {
        total = 0;
        successCount = 0;
        consecutiveSuccess = 0;
        failCount = 0;
        consecutiveFail = 0;
    }

    @Override
    public String toString() {
        return "total:" + total + " success:" + successCount + " consecutiveSuccess:" + consecutiveSuccess + " fail:" + failCount + " consecutiveFail:" + consecutiveFail;
    }

    public final int getConsecutiveFail() {
        return consecutiveFail;
    }

    public final int getSuccessCount() {
        return successCount;
    }
}
