/*
 * Gson-mapped versioned product category block whose data is a list of PrintableText entries.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import address.selection.PrintableText;

public class ProductCategoryConfig {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public List<PrintableText> data;
}
