/*
 * Gson-serialized request body sending a cart pack with a merchant note, an optional pickup time
 * and a cancel reason held as an OutOfStockResult.
 */
package app.delivery.cart;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import com.google.gson.annotations.SerializedName;

public class PackRequest {

	@SerializedName("cart_pack")
	public IxreVexData cartPack;

	@SerializedName("merchant_note")
	public String merchantNote;

	@SerializedName("pickup_time")
	public Long pickupTime;

	@SerializedName("cancel_reason")
	public OutOfStockResult cancelReason;
}
