/*
 * Gson model of one popup notification, with a server id, a type, and title, body and
 * hyperlink-name text in English and local variants, plus a link.
 */
package evvarix

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so keys missing from the JSON stay at zero or null.
 */
data class EvvaRixModel(
    @SerializedName("id")
    val serverId: Int = 0,
    @SerializedName("notification_type")
    var notificationType: Int = 0,

    @SerializedName("en_title")
    var enTitle: String? = null,
    @SerializedName("en_body")
    var enBody: String? = null,
    @SerializedName("en_hyperlink_name")
    var enHyperLinkName: String? = null,

    @SerializedName("local_title")
    var localTitle: String? = null,
    @SerializedName("local_body")
    var localBody: String? = null,
    @SerializedName("local_hyperlink_name")
    var localHyperLinkName: String? = null,

    @SerializedName("hyperlink_link")
    var hyperLink: String? = null
)
