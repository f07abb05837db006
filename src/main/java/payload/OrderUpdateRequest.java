/*
 * Carries a list of order packs and a boxed receipt count, which, unlike a primitive, can be left
 * null.
 */
package payload;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the order update call: the order packs to create or update, with the receipt count.
 */
public class OrderUpdateRequest {
    @SerializedName("order_packs")
    public List<OrderBundle> orderPacks;

    @SerializedName("receipt_count")
    public Integer receiptCount;
}
