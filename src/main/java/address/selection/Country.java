/*
 * Country record read from JSON, with English and local names, currency labels and its nested
 * regions, which in turn hold districts; it has no behaviour of its own.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {
    @SerializedName("id")
    public long countryId;
    @SerializedName("abbr")
    public String abbr;
    @SerializedName("name")
    public String name; /* english name */
    @SerializedName("local_text")
    public String localText;
    @SerializedName("currency_mark")
    public String currencyMark;
    @SerializedName("currency_name")
    public String currencyName;
    @SerializedName("regions")
    public List<Region> regions;
}
