/*
 * Region record read from JSON under a country, with English and local names and its districts;
 * localizedName is transient and set locally rather than read.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Region {
    @SerializedName("id")
    public long regionId;
    @SerializedName("local_text")
    public String localText; //local name
    @SerializedName("name")
    public String name; /* english name */
    @SerializedName("country_id")
    public long countryId;

    @SerializedName("districts")
    public List<District> districts;

    public transient String localizedName;
}
