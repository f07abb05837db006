/*
 * Gson request fields for querying orders: a version, order types, a maximum count, and an
 * online-payment flag that defaults to false.
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersQueryRequest {
    @SerializedName("order_version")
    public long orderVersion;

    @SerializedName("order_types")
    public List<Integer> orderTypes;

    @SerializedName("max_count")
    public int maxCount;

    @SerializedName("include_online_payment_order")
    public boolean includeOnlinePaymentOrder = false;
}
