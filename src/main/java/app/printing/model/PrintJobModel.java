/*
 * Holds one print job record as a SyncEntity, with Gson SerializedName annotations mapping its
 * public fields to snake_case JSON keys. The constructors set only the object id and type; the
 * other fields keep Java defaults, null or zero, until assigned.
 */
package app.printing.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class PrintJobModel extends SyncEntity {

    public PrintJobModel() {
    }

    public PrintJobModel(String objectCid, int objectType) {
        this.objectCid = objectCid;
        this.objectType = objectType;
    }

    public PrintJobModel(int objectType) {
        this.objectType = objectType;
    }

    @SerializedName("printer_cid")
    public String printerId;

    @SerializedName("object_type")
    public int objectType;

    @SerializedName("object_cid")
    public String objectCid;

    @SerializedName("object_ref_cid")
    public String objectRefCid;

    @SerializedName("printing_count")
    public int printingCount;

    @SerializedName("client_time")
    public long printTime;

}
