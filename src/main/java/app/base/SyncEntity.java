/*
 * Serializable base for synced records: server and client ids, an enabled flag, update and add
 * times, and client data. copyFrom overwrites every field, mergeFrom keeps the local enabled flag
 * and update time unless the source is newer, and mergeEnabledState takes every time from the
 * source but can only turn the flag off.
 */
package app.base;

import app.report.SessionState;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncEntity implements Serializable {

    @SerializedName("server_id")
    public long serverId;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("client_data")
    public String clientData;

    public SyncEntity() {
        this.clientId = SessionState.generateId();
        this.enabled = true;
    }

    public void copyFrom(SyncEntity other) {
        if (other != null) {
            this.serverId = other.serverId;
            this.clientId = other.clientId;
            this.enabled = other.enabled;
            this.updTime = other.updTime;
            this.addTime = other.addTime;
            this.clientData = other.clientData;
        }
    }

    public void mergeFrom(SyncEntity other) {
        if (other != null) {
            this.serverId = other.serverId;
            this.clientId = other.clientId;
            this.clientData = other.clientData;
            this.addTime = other.addTime;
            // enabled state is only taken over from a newer update
            if (this.updTime < other.updTime) {
                this.enabled = other.enabled;
                this.updTime = other.updTime;
            }
        }
    }

    public void mergeEnabledState(SyncEntity other) {
        if (other != null) {
            this.serverId = other.serverId;
            this.clientId = other.clientId;
            this.clientData = other.clientData;
            this.addTime = other.addTime;
            // updTime is taken even when older, unlike mergeFrom.
            this.updTime = other.updTime;
            // a disabled source disables this entity, an enabled one leaves it unchanged
            if (!other.enabled) {
                this.enabled = false;
            }
        }
    }

    /**
     * The no-argument constructor is not run here, so copying from null leaves clientId null and
     * enabled false.
     */
    public SyncEntity(SyncEntity other) {
        copyFrom(other);
    }
}
