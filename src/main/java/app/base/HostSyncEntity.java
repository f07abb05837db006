/*
 * SyncEntity with an added host id; copy and merge pass the shared fields to the parent, then take
 * the host id.
 */
package app.base;

import com.google.gson.annotations.SerializedName;

public class HostSyncEntity extends SyncEntity {

    @SerializedName("host_id")
    public long hostId;

    public void copyAllFrom(HostSyncEntity other) {
        super.copyFrom(other);
        if (other != null) {
            // A zero source id is skipped, so it never clears an id already set; the copy
            // constructor copies zero too.
            if (other.hostId != 0) {
                this.hostId = other.hostId;
            }
        }
    }

    public void mergeAllFrom(HostSyncEntity other) {
        super.mergeFrom(other);
        if (other != null) {
            if (other.hostId != 0) {
                this.hostId = other.hostId;
            }
        }
    }

    public HostSyncEntity(HostSyncEntity other) {
        super(other);
        if (other != null) {
            this.hostId = other.hostId;
        }
    }

    public HostSyncEntity() {
    }
}
