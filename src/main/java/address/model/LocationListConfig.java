/*
 * Gson-mapped versioned location list whose data is a single Country object.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import address.selection.Country;

public class LocationListConfig {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public Country data;
}
