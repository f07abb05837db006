/*
 * Each class here only carries data under fixed JSON keys. The @SerializedName keys, not the
 * Kotlin property names, are what the other side must match, so renaming a property is harmless
 * but changing a key breaks the link.
 */
package host.protocol

import app.network.dto.UserAccount
import com.google.gson.annotations.SerializedName
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle

/**
 * Request bodies of the host link that no existing model carries; SlaveProtocol writes them and
 * HostProtocolHandler reads them.
 */
class AccountInfoRequest(
    @SerializedName("account") val account: UserAccount?,
    @SerializedName("random_key") val randomKey: String?
)

class LoginRequest(
    @SerializedName("password") val password: String?,
    @SerializedName("salt") val salt: String?
)

class IdsRequest<T>(@SerializedName("ids") val ids: List<T>?)

class VersionRequest(@SerializedName("version") val version: Long)

class FlagRequest(@SerializedName("flag") val flag: Boolean)

/**
 * The receipt count and the two kitchen flags are non-null primitives, while the order and the
 * cart edit list may be null.
 */
class OrderWithCartRequest(
    @SerializedName("order") val order: OrderBundle?,
    @SerializedName("cart_editings") val cartEditings: List<CartAddOn>?,
    @SerializedName("receipt_count") val receiptCount: Int,
    @SerializedName("never_print_kitchen_cart") val neverPrintKitchenCart: Boolean,
    @SerializedName("force_prevent_default_kitchen_cart") val forcePreventDefaultKitchenCart: Boolean
)
