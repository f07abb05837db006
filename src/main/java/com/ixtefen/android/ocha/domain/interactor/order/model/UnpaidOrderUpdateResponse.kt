/*
 * Response to an unpaid-order update, extending SyncResponse with the returned order packs and
 * receipt count. equals and hashCode compare only these two fields. Any state inherited from
 * SyncResponse plays no part in equality.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import app.base.SyncResponse
import com.google.gson.annotations.SerializedName

class UnpaidOrderUpdateResponse: SyncResponse() {

    /**
     * This is lateinit, so reading it before Gson fills it throws. That includes the reads done by
     * equals, hashCode and toString.
     */
    @SerializedName("order_packs")
    lateinit var orderPacks: List<OrderBundle>

    @SerializedName("receipt_count")
    var receiptCount: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnpaidOrderUpdateResponse) return false
        if (orderPacks != other.orderPacks) return false
        if (receiptCount != other.receiptCount) return false
        return true
    }

    override fun hashCode(): Int {
        var result = orderPacks.hashCode()
        result = 31 * result + (receiptCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnpaidOrderUpdateResponseModel(orderPacks=$orderPacks, receiptCount=$receiptCount)"
    }


}
