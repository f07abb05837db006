/*
 * Gson model of a purchasable product with prices, names and descriptions in default and localized
 * forms plus attached links, ordered by sequence.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class Product(@SerializedName("id") val id: Long = 0L,
              @SerializedName("sequence") val sequence: Int = 0,
              @SerializedName("category") val category: Long = 1L,
              @SerializedName("denomination") val denomination: String = "",
              @SerializedName("price") val price:String = "",
              @SerializedName("price_display") val priceDisplay: String = "",
              @SerializedName("price_display_local") val priceDisplayLocal: String = "",
              @SerializedName("name") val name: String = "",
              @SerializedName("name_local") val nameLocal: String = "",
              @SerializedName("description") val description: String = "",
              @SerializedName("description_local") val descriptionLocal:String="",
              @SerializedName("links") val links: List<Link> = ArrayList()):Comparable<Product>{

    /**
     * Ascending by sequence, e.g. sequence 1 sorts before 3 since 1 - 3 is -2; category defaults
     * to 1, while id and sequence default to 0.
     */
    override operator fun compareTo(other: Product): Int = sequence - other.sequence
}
