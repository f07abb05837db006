/*
 * Gson-mapped versioned shop category block whose data is a list of OrderedText entries.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import address.selection.OrderedText;

public class ShopCategoryConfig {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public List<OrderedText> data;
}
