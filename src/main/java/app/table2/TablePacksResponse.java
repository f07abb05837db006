/*
 * Gson-mapped payload holding the AreaPayload list from the JSON key table_packs.
 */
package app.table2;

import com.google.gson.annotations.SerializedName;

import app.common.table.AreaPayload;

import java.util.List;

public class TablePacksResponse {

    @SerializedName("table_packs")
    public List<AreaPayload> tablePacks;
}
