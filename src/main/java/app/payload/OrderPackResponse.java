/*
 * Gson-mapped reply listing order bundles with a receipt count; the boxed receiptCount stays null
 * when the key is absent.
 */
package app.payload;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPackResponse {
    @SerializedName("order_packs")
    public List<OrderBundle> orderPacks;
    @SerializedName("receipt_count")
    public Integer receiptCount;
}
