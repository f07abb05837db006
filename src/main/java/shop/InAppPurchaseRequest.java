/*
 * An immutable Gson body: the four values are set once in the constructor and have no getters, so
 * only serialization reads them.
 */
package shop;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the in-app subscription purchase call: the owner's mobile number and the store's
 * purchase data, under the same keys as billing.model.InAppPurchase.
 */
public final class InAppPurchaseRequest {
    @SerializedName("owner_mobile_number")
    private final String ownerMobileNumber;
    @SerializedName("in_app_transaction_data")
    private final String transactionData;
    @SerializedName("in_app_transaction_id")
    private final String transactionId;
    @SerializedName("in_app_product_id")
    private final String productId;

    /**
     * Arguments come in the order mobile, transaction data, transaction id, product id. All four
     * are Strings, so swapped arguments still compile and are sent under the wrong keys.
     */
    public InAppPurchaseRequest(String ownerMobileNumber, String transactionData, String transactionId, String productId) {
        this.ownerMobileNumber = ownerMobileNumber;
        this.transactionData = transactionData;
        this.transactionId = transactionId;
        this.productId = productId;
    }
}
