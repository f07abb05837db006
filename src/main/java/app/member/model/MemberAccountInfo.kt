/*
 * Describes a member account as exchanged in JSON: contact details, points, tax details and an
 * active flag, on top of SyncEntity. Every constructor parameter has a default, so Kotlin also
 * emits a no-arg constructor; keys missing from the JSON then keep these defaults.
 */
package app.member.model

import address.selection.Address
import app.base.FileChange
import app.base.SyncEntity
import com.google.gson.annotations.SerializedName

/**
 * memberId has no backing field and just returns serverId, so Gson never serializes it and it
 * changes whenever serverId does.
 */
data class MemberAccountInfo(
    @SerializedName("shop_id")
    val shopId: Long? = 0,

    @SerializedName("chain_id")
    val chainId: Long? = 0,

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("mobile_number")
    var phoneNumber: String? = "",

    @SerializedName("total_point")
    var totalPoint: Long? = 0,

    @SerializedName("account_number")
    val accountNumber: String? = "",

    @SerializedName("gender")
    var gender: Int? = 0,

    @SerializedName("birthday")
    var birthday: String? = "",

    @SerializedName("photo")
    var photo: FileChange? = null,

    @SerializedName("address")
    var address: Address? = null,

    @SerializedName("customer_tax_id")
    var customerTaxId: String? = "",

    @SerializedName("customer_branch")
    var customerBranch: String? = "",

    @SerializedName("customer_tax_address")
    var customerTaxAddress: String? = "",

    @SerializedName("is_active")
    var isActive: Boolean? = true,

    @SerializedName("note")
    var note: String? = "",


    ) : SyncEntity() {
    // The member's id is the server id of this entity.
    val memberId: Long
        get() = serverId
}
