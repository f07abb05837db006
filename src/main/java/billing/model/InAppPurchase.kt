/*
 * Gson model holding an in-app purchase's transaction data, transaction id and product id, each
 * defaulting to an empty string.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class InAppPurchase(@SerializedName("in_app_transaction_data") val purchaseToken: String = "",
                    @SerializedName("in_app_transaction_id") val purchaseId: String = "",
                    @SerializedName("in_app_product_id") val productId: String = "")
