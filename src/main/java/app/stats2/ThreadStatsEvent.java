/*
 * Diagnostics event built with the label "thread" and the current time, exposing a count and a
 * start duration that Gson serializes as "cnt" and "startDuration".
 */
package app.stats2;

import com.google.gson.annotations.SerializedName;

import app.diagnostics.ApmInfo;

public final class ThreadStatsEvent extends ApmInfo {

    @SerializedName("cnt")
    private int count;

    @SerializedName("startDuration")
    private long startDuration;

    public ThreadStatsEvent() {
        super("thread", System.currentTimeMillis(), "");
    }

    public final int getCount() {
        return count;
    }

    public final long getStartDuration() {
        return startDuration;
    }
}
