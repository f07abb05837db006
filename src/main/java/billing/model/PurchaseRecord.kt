/*
 * Gson model of one purchase history entry; the JSON field "name" maps to product, beside time,
 * reference, plan, price, expiry and remarks, all defaulting to zero or empty.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class PurchaseRecord(@SerializedName("time") val time:Long = 0L,
                     @SerializedName("reference") val reference:String = "",
                     @SerializedName("name") val product:String = "",
                     @SerializedName("plan") val plan:String = "",
                     @SerializedName("price") val price:String = "",
                     @SerializedName("expiry") val expiry:Long = 0L,
                     @SerializedName("remarks") val remarks:String = "")
