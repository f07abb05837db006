/*
 * Gson-mapped record of a window during which an object is unavailable for a delivery type. It has
 * a copy constructor and a check of the end time against the current time.
 */
package app.item;

import app.base.SyncEntity;
import app.report.SessionState;
import app.report.TimeUtils;

import com.google.gson.annotations.SerializedName;

public class DeliveryUnavailable extends SyncEntity {

    @SerializedName("object_type")
    public int objectType;

    @SerializedName("object_cid")
    public String objectCid;

    @SerializedName("delivery_type")
    public int deliveryType;

    @SerializedName("unavailable_from")
    public long unavailableStartTime; // 暂停售卖开始时间

    @SerializedName("unavailable_to")
    public long unavailableEndTime;  // 暂停售卖结束时间


    /**
     * Copying sets enabled from the source's isUnavailableNow(), so a copy of a record whose end
     * time has already passed comes out disabled. A null source gives a disabled record with a
     * freshly generated clientId.
     */
    public DeliveryUnavailable(DeliveryUnavailable obj) {
        super(obj);

        if (obj != null) {
            objectType = obj.objectType;
            objectCid = obj.objectCid;
            // deliveryType is taken from the source's deliveryType.
            deliveryType = obj.deliveryType;
            unavailableStartTime = obj.unavailableStartTime;
            unavailableEndTime = obj.unavailableEndTime;
            enabled = obj.isUnavailableNow();
        } else {
            enabled = false;
            clientId = SessionState.generateId();
        }
    }

    /**
     * Ignores unavailableStartTime; only the enabled flag and an end time later than
     * TimeUtils.now() matter.
     */
    public boolean isUnavailableNow() {
        return enabled && unavailableEndTime > TimeUtils.now();
    }
}
