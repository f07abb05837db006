/*
 * Gson-mapped response holding only the table version, read from the JSON key table_version.
 */
package app.table2;

import com.google.gson.annotations.SerializedName;

public class TableVersionResponse {

    @SerializedName("table_version")
    public long tableVersion;
}
