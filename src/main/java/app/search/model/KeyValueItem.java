/*
 * Gson-mapped pair of an integer type and a string value.
 */
package app.search.model;

import com.google.gson.annotations.SerializedName;

public class KeyValueItem {
    @SerializedName("type")
    public int type;
    @SerializedName("value")
    public String value;
}
