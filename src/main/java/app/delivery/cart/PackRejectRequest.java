/*
 * Gson-serialized request body that sends a cart pack with a merchant note, a reject reason held
 * as a CartValidationResult and an optional pickup time.
 */
package app.delivery.cart;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.google.gson.annotations.SerializedName;

public class PackRejectRequest {

	@SerializedName("cart_pack")
	public IxreVexData cartPack;

	@SerializedName("merchant_note")
	public String merchantNote;

	@SerializedName("reject_reason")
	public CartValidationResult rejectReason;

	/**
	 * Boxed so an unset pickup time stays null, which Gson's default settings leave out of the
	 * JSON.
	 */
	@SerializedName("pickup_time")
	public Long pickupTime;
}
