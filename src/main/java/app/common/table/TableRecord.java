/*
 * Records which area and table a session is tied to, with shop and company ids taken from
 * SessionState, in a Gson form. The sessionKey is transient and is never serialised.
 */
package app.common.table;

import app.report.SessionState;
import app.report.TimeUtils;

import com.google.gson.annotations.SerializedName;

public class TableRecord extends app.base.SyncEntity {

    @SerializedName("uid")
    public long uid;

    @SerializedName("device_id")
    public long deviceId;

    public transient String sessionKey;

    @SerializedName("area_cid")
    public String areaClientId;

    @SerializedName("area_name")
    public String areaName;

    @SerializedName("table_cid")
    public String tableClientId;

    @SerializedName("table_name")
    public String tableName;

    // timestamp
    @SerializedName("client_time")
    public String clientTime;

    /**
     * Builds a record for another session from only the area, table, time and enabled fields of
     * source. uid and deviceId come from the current SessionState, not from source, and other
     * inherited fields keep their defaults.
     */
    public static TableRecord copyForSession(TableRecord source, String sessionKey) {
        TableRecord entity = new TableRecord();
        entity.enabled = source.enabled;
        entity.areaClientId = source.areaClientId;
        entity.areaName = source.areaName;
        entity.tableClientId = source.tableClientId;
        entity.tableName = source.tableName;
        entity.clientTime = source.clientTime;
        entity.sessionKey = sessionKey;
        entity.uid = SessionState.getShopId();
        entity.deviceId = SessionState.getCompanyId();
        return entity;
    }

    /**
     * Full copy: inherited fields through copyFrom, then every field of this class. Source must
     * not be null, since its fields are read directly.
     */
    public TableRecord(TableRecord source) {
        copyFrom(source);

        areaClientId = source.areaClientId;
        areaName = source.areaName;
        this.tableClientId = source.tableClientId;
        this.tableName = source.tableName;
        this.clientTime = source.clientTime;
        this.sessionKey = source.sessionKey;
        this.uid = source.uid;
        this.deviceId = source.deviceId;

    }

    public TableRecord(String orderCid, TableShape tableShape) {
        sessionKey = orderCid;
        areaClientId = tableShape.areaClientId;
        areaName = tableShape.areaName;
        tableClientId = tableShape.clientId;
        tableName = tableShape.name;
        // Set to TimeUtils.nowSeconds() written as a decimal string.
        clientTime = TimeUtils.nowSeconds() + "";
        this.uid = SessionState.getShopId();
        this.deviceId = SessionState.getCompanyId();
    }

    public TableRecord() {
    }

    public String getTableClientId() {
        return tableClientId;
    }
}
