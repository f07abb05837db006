package app.item;

import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A scheduled change for one object, identified by object id and type.
 */
public class ItemPendingUpdate extends SyncEntity {

    @SerializedName("next_change")
    public long nextAcceptChange;

    @SerializedName("object_cid")
    public String objectId; // id for the object which is about to be changed.

    @SerializedName("object_type")
    public int objectType; // type for the object which is about to be changed.
}
