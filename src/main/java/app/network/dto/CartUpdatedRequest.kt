/*
 * Request body that Gson serializes as a list of carts under the carts key.
 */
package app.network.dto

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.google.gson.annotations.SerializedName

data class CartUpdatedRequest(
    @SerializedName("carts") val carts: List<Cart>
)
