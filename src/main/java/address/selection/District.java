/*
 * District entry read from JSON and linked to its region and country by id. localizedName is
 * transient, so Gson skips it and it is filled in locally.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

public class District {
    @SerializedName("id")
    public long districtId;
    @SerializedName("local_text")
    public String localText; //local name
    @SerializedName("name")
    public String name; /* english name */

    public transient String localizedName;
    @SerializedName("country_id")
    public long countryId;
    @SerializedName("region_id")
    public long regionId;
}
