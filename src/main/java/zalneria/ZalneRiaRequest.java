/*
 * Top-level JSON request body pairing a filter with pagination settings.
 */
package zalneria;

import com.google.gson.annotations.SerializedName;

public class ZalneRiaRequest {
    @SerializedName("filter")
    public ZalneRiaFilter filter;

    @SerializedName("pagination")
    public Pagination pagination;
}
