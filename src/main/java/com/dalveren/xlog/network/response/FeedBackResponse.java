/*
 * Wraps a FeedBackObject, which Gson fills from the JSON field named data through the
 * SerializedName mapping.
 */
package com.dalveren.xlog.network.response;

import com.google.gson.annotations.SerializedName;
import com.dalveren.xlog.storage.entity.FeedBackObject;

public class FeedBackResponse {

    @SerializedName("data")
    private FeedBackObject data;

    public FeedBackObject getData() {
        return data;
    }

    public void setData(FeedBackObject data) {
        this.data = data;
    }
}
