/*
 * Gson writes the single field under the discount_version key; its default is 0.
 */
package discount;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the discount fetch: the version the device already has.
 */
public class DiscountVersion {
    @SerializedName("discount_version")
    public long discountVersion;
}
