/*
 * Gson request body listing order ids under order_ids.
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderIdsRequest {
    @SerializedName("order_ids")
    public List<Long> orderIds;
}
