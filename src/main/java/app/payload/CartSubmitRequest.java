/*
 * Gson request body carrying order bundles, a receipt count, and a cart-deletion flag that stays
 * true unless a caller clears it.
 */
package app.payload;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartSubmitRequest {
    @SerializedName("order_packs")
    public List<OrderBundle> orderPacks;

    @SerializedName("to_delete_cart")
    public boolean toDeleteCart = true;

    @SerializedName("receipt_count")
    public Integer receiptCount;
}
