/*
 * Gson model of one push frame. For command 514 the reply holds a JSON batch of events that is
 * expanded into several command ids with per-command versions; every other command yields itself
 * as the only id. The expansion runs once and is cached, and versions is only filled as a side
 * effect of that first parse.
 */
package com.ixtefen.android.ocha.framework.service.push;

import android.util.SparseLongArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.common.Logger2;
public class PushMessage {
    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("reason")
    public String reason;

    @SerializedName("cmd")
    public int command;

    @SerializedName("request")
    public String request;

    @SerializedName("reply")
    public String reply;

    /**
     * Both fields are transient, so Gson neither reads nor writes them; they exist only on the
     * client side after parseCommandIds.
     */
    private transient List<Integer> commandIds;
    public transient SparseLongArray versions = new SparseLongArray();

    /**
     * Returns the cached list after the first call, even if a different Gson is passed later.
     */
    public List<Integer> parseCommandIds(Gson gson) {
        if (commandIds != null) {
            return commandIds;
        }
        commandIds = new ArrayList<>();
        // command 514 carries a batch of events in the reply
        if (command == 514) {
            try {
                PushEventList eventList = gson.fromJson(reply, PushEventList.class);
                // A null, missing or empty event list leaves an empty id list, so a batch without
                // events dispatches nothing.
                if (eventList != null && eventList.events != null && !eventList.events.isEmpty()) {
                    for (PushEventList.PushEvent event : eventList.events) {
                        if (event != null) {
                            // A command repeated in the batch appears twice in the list, but
                            // versions keeps only the version of its last occurrence.
                            commandIds.add(event.command);
                            versions.put(event.command, event.version);
                        }
                    }
                }
            } catch (Exception e) {
                // A reply that fails to parse is logged and the empty list is still cached, so
                // later calls do not retry.
                Logger2.error(e);
            }
        } else {
            // Non-batch messages add no entry to versions, so it stays empty for them.
            commandIds.add(command);
        }
        return commandIds;
    }

    /**
     * Keeps null as null rather than turning it into an empty string; getTrimmedRequest below does
     * the same.
     */
    public String getTrimmedReply() {
        return reply == null ? null : reply.trim();
    }

    public String getTrimmedRequest() {
        return request == null ? null : request.trim();
    }

    public List<Integer> getCommandIds(Gson gson) {
        return parseCommandIds(gson);
    }

    @NonNull
    @Override
    public String toString() {
        return "SyncData{" +
            "errorCode=" + errorCode +
            ", reason='" + reason + '\'' +
            ", command=" + command +
            ", request='" + request + '\'' +
            ", reply='" + reply + '\'' +
            '}';
    }
}
