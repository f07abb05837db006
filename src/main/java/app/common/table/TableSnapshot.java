/*
 * Area and table ids and names of a host-synced record, under the same JSON keys TableRecord uses.
 */
package app.common.table;

import com.google.gson.annotations.SerializedName;

public class TableSnapshot extends app.base.HostSyncEntity {

    @SerializedName("area_cid")
    public String areaClientId;

    @SerializedName("area_name")
    public String areaName;

    @SerializedName("table_cid")
    public String tableClientId;

    @SerializedName("table_name")
    public String tableName;

}
