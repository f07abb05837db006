/*
 * Gson-mapped reply with order drafts and a boxed version that stays null when the key is absent.
 */
package app.payload;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersResponse {
    @SerializedName("order_version")
    public Long orderVersion;
    @SerializedName("orders")
    public List<OrderDraft> orders;
}
