/*
 * Holds mutable display state for one print request, keyed by its id. equals and hashCode look
 * only at id, so a set or map keeps one entry per request while its cart, selection or printers
 * change. toString also prints only the id.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

class PrintingRequestUIData(val id: String) {
    var cart: Cart? = null
    var selectedIndices: ArrayList<Int> = ArrayList()
    var tableLabel: String = ""
    var queueNumber: Int = 0
    var timestamp: Long? = null
    var printingItems: ArrayList<Printer> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrintingRequestUIData) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "PrintingRequestUIData(id=$id)"
    }

    companion object
}
