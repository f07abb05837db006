/*
 * Gson wrapper for a list of purchase records, empty by default.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class RecordsResponse(@SerializedName("records") val records:List<PurchaseRecord> = ArrayList())
