/*
 * Sync response carrying table packs, each an AreaPayload, read by Gson from the JSON key
 * table_packs.
 */
package app.table2;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import app.common.table.AreaPayload;

import java.util.List;

public class TablePackListResponse extends SyncResponse {

    @SerializedName("table_packs")
    public List<AreaPayload> tablePacks;

}
