/*
 * Response carrying one page of unpaid orders, extending BaseResponse2 with a page result and
 * optional order packs. equals and hashCode use only page and orderPacks. A null orderPacks adds 0
 * to the hash.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

class UnpaidOrdersResponse : BaseResponse2() {

    /**
     * This is lateinit, so equals, hashCode or toString throw if the payload had no page and
     * nothing set it.
     */
    @SerializedName("page")
    lateinit var page: UnpaidOrderSyncPageResult

    @SerializedName("order_packs")
    var orderPacks: List<OrderBundle>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnpaidOrdersResponse) return false
        if (page != other.page) return false
        if (orderPacks != other.orderPacks) return false
        return true
    }

    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + (orderPacks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnpaidOrderSyncResponseModel(" +
            "page=$page, " +
            "orderDataPacks=$orderPacks)"
    }

}
