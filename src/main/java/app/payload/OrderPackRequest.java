/*
 * Gson body holding one delivery OrderPack under order_pack, alongside the fields inherited from
 * BaseResponse2.
 */
package app.payload;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPack;
import com.google.gson.annotations.SerializedName;

public class OrderPackRequest extends BaseResponse2 {
    @SerializedName("order_pack")
    public OrderPack orderPack;
}
