/*
 * Turns a kitchen print request, read from JSON with the keys named in @SerializedName, into a
 * PrinterJob. toPrintRequest takes the Cart out of the CartDetail, attaches the detail's items,
 * discounts, editings and tables to it, then turns the optional KitchenPrintCartDiff into
 * PrintCartDiff rules and copies the print flags. cartCleared is set from whether any part of the
 * diff survived those checks.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.google.gson.annotations.SerializedName
import app.report.SessionState
import cartdiscount.PrintCartDiff
import app.util.Pair2
import app.printing2.PrinterJob

data class KitchenPrintTaskRequest(

    @SerializedName("id")
    val id: String,

    @SerializedName("cart")
    val newCart: CartDetail,

    @SerializedName("cartDiff")
    val cartDiff: KitchenPrintCartDiff?,

    @SerializedName("receiptNumbers")
    val receiptNumbers: List<String>?,

    @SerializedName("printDeletedItem")
    val printDeletedItem: Boolean,

    @SerializedName("printQueueNumber")
    val printQueueNumber: Boolean,

    @SerializedName("printByItem")
    val printByItem: Boolean,

    @SerializedName("failedPrinters")
    val failedPrinters: List<String>?,

    @SerializedName("timestamp")
    val timestamp: Long?,

    @SerializedName("staff")
    val staff: String?,
) {

    fun toPrintRequest(): PrinterJob {
        return PrinterJob()
            .apply {
                jobName = id
                jobId = staff ?: SessionState.generateId()

                // The Cart inside newCart is filled in place and then used as the job's cart, so
                // the CartDetail and the job share one Cart object.
                newCart.cart.let {
                    it.cartItems = newCart.items
                    it.subItems = newCart.discounts
                    it.comments = newCart.editings
                    it.tableOrders = newCart.tables
                    this.cart = it
                }

                rules = PrintCartDiff().apply {
                    addedItems = cartDiff?.addedItems
                    removedItems = cartDiff?.deletedItems
                    returnedItems = cartDiff?.returnedItems
                    // Each side must parse and be above 0. A null side becomes -1 and fails, and
                    // text that toInt cannot parse throws and gives null. For example "2" to "3"
                    // gives Pair2(2, 3), while "0" to "3" gives null.
                    customerCountChange = cartDiff?.customerCount?.let {
                        try {
                            val old = it.oldValue?.toInt() ?: -1
                            val new = it.newValue?.toInt() ?: -1
                            if (old > 0 && new > 0) Pair2(old, new) else null
                        } catch (e: Exception) {
                            null
                        }
                    }
                    tableChange = cartDiff?.tableNumber?.let {
                        val old = it.oldValue
                        val new = it.newValue
                        if (!old.isNullOrBlank() && !new.isNullOrBlank()) Pair2(old, new) else null
                    }
                    // A note change needs only one side non-null, so a note added from null or
                    // removed to null still counts, and the pair can hold a null.
                    noteChange = cartDiff?.note?.let {
                        if (it.oldValue != null || it.newValue != null) Pair2(it.oldValue, it.newValue) else null
                    }
                    // This is true only when every item list is null or empty and every field
                    // change came out null, which includes the case where cartDiff itself is null.
                    cartCleared = addedItems.isNullOrEmpty() && removedItems.isNullOrEmpty() && returnedItems.isNullOrEmpty() &&
                            customerCountChange == null && tableChange == null && noteChange == null

                }

                // timestamp and failedPrinters are not copied onto the job.
                printedItemIds = receiptNumbers
                applyRules = printDeletedItem
                printed = printQueueNumber
                strictMode = printByItem
            }
    }

    override fun toString(): String {
        return "KitchenPrintTaskRequest(id=$id, newCart=$newCart, cartDiff=$cartDiff, receiptNumberList=$receiptNumbers," +
                " printDeletedItem=$printDeletedItem, printQueueNumber=$printQueueNumber, printByItem=$printByItem," +
                " failedPrinterIds=$failedPrinters, timestamp=$timestamp, staffName=$staff)"
    }
}
