/*
 * Serializable holder of two ints that Gson fills from the JSON keys feedback_id and
 * log_config_id; an absent key leaves its field at 0.
 */
package com.dalveren.xlog.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedBackObject implements Serializable {
    @SerializedName("feedback_id")
    private int feedBackId;
    @SerializedName("log_config_id")
    private int logConfigId;

    public int getFeedBackId() {
        return feedBackId;
    }

    public int getLogConfigId() {
        return logConfigId;
    }

    public void setFeedBackId(int feedBackId) {
        this.feedBackId = feedBackId;
    }

    public void setLogConfigId(int logConfigId) {
        this.logConfigId = logConfigId;
    }
}
