/*
 * Gson shape of the reply string of a batched push message (command 514), listing each event's
 * command id and version.
 */
package com.ixtefen.android.ocha.framework.service.push;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushEventList {
    @SerializedName("events")
    public List<PushEvent> events;

    public static class PushEvent {
        @SerializedName("command")
        public int command;

        @SerializedName("version")
        public long version;
    }
}
