/*
 * Sync result holding the server's table version and its table packs, mapped by Gson from
 * table_version and table_packs.
 */
package app.table2;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import app.common.table.AreaPayload;

import java.util.List;

public class TableSyncResponse extends BaseResponse2{
    @SerializedName("table_version")
    public long tableVersion;

    @SerializedName("table_packs")
    public List<AreaPayload> tablePacks;
}
