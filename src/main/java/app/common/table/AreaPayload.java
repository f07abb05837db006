/*
 * Gson body pairing an area with a list of table shapes.
 */
package app.common.table;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaPayload {
    @SerializedName("area")
    public AreaData area;

    @SerializedName("tables")
    public List<TableShape> tables;
}
