/*
 * Gson model of a labeled URL with a localized label, ordered by its sequence number.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class Link(@SerializedName("url") val url:String = "",
           @SerializedName("label") val label:String = "",
           @SerializedName("label_local") val labelLocal:String = "",
           @SerializedName("sequence") val sequence:Int = 0):Comparable<Link>{

    override operator fun compareTo(other: Link): Int {
        // Subtraction gives ascending order, e.g. sequences 2 and 5 compare as -3.
        return sequence - other.sequence
    }
}
