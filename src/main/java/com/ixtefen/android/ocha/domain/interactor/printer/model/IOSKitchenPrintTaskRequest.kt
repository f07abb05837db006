/*
 * Holds a kitchen print request read by Gson from the JSON keys named in @SerializedName, and
 * turns it into a PrinterJob. toKitchenPrintRequest copies the identifiers and print flags onto
 * the job, builds a Cart from the flat fields and from the new side of the diff, and turns a
 * present diff into PrintCartDiff rules. The newCart flag decides whether the diff's changes are
 * recorded or the job is only marked as a cleared cart. Every field is mutable and has a default,
 * so an instance can start empty and be filled field by field.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.google.gson.annotations.SerializedName
import app.report.SessionState
import app.report.TimeUtils
import cartdiscount.PrintCartDiff
import app.util.Pair2
import app.printing2.PrinterJob

data class IOSKitchenPrintTaskRequest(

    @SerializedName("id")
    var id: String = "",

    @SerializedName("isNewCart")
    var newCart: Boolean = false,

    @SerializedName("dineType")
    var dineType: Int = 0,

    @SerializedName("tableFormatName")
    var tableFormatName: String? = null,

    @SerializedName("queueNumber")
    var queueNumber: Int = 0,

    @SerializedName("cartDiff")
    var cartDiff: CartDiffJson? = null,

    @SerializedName("cartItems")
    var cartItems: MutableList<CartItemJson> = mutableListOf(),

    @SerializedName("receiptNumbers")
    var receiptNumbers: MutableList<String>? = null,

    @SerializedName("printDeletedItem")
    var printDeletedItem: Boolean = false,

    @SerializedName("printQueueNumber")
    var printQueueNumber: Boolean = false,

    @SerializedName("printByItem")
    var printByItem: Boolean? = null,

    @SerializedName("failedPrinters")
    var failedPrinters: MutableList<String>? = null,

    @SerializedName("timestamp")
    var timestamp: Long? = null,

    @SerializedName("staff")
    var staff: String? = null
) {
    /**
     * Builds a new PrinterJob on each call and never reads failedPrinters. When timestamp is null,
     * createdAt and the cart's clientTime each read the clock separately, so they can differ by a
     * few milliseconds.
     */
    fun toKitchenPrintRequest(): PrinterJob {
        val printerJob = PrinterJob()
        printerJob.jobName = id
        // jobId holds the staff value when it is not null; only a null staff falls back to a
        // generated id.
        printerJob.jobId = staff ?: SessionState.generateId()
        printerJob.printedItemIds = receiptNumbers
        printerJob.applyRules = printDeletedItem
        printerJob.printed = printQueueNumber
        // A null printByItem counts as false, and the diff check at the end can still lower a true
        // value.
        printerJob.strictMode = printByItem ?: false
        printerJob.createdAt = timestamp ?: TimeUtils.nowMillis()

        var mCart = Cart()
        // The cart takes the new side of the customer-count diff. With no diff or a null new value
        // the count is 0, and so is a new value that is not an integer.
        mCart.customerCount = cartDiff?.customerCount?.newValue?.toIntOrNull() ?: 0
        mCart.name = tableFormatName
        mCart.queueNumber = queueNumber
        mCart.note = cartDiff?.note?.newValue
        // The table number is fixed at 0, so the table shows only through name, which comes from
        // tableFormatName.
        mCart.tableNumber = 0
        mCart.dineType = dineType
        mCart.clientTime = timestamp ?: TimeUtils.nowMillis()
        printerJob.cart = mCart

        // With an empty cartItems list the cart keeps the item list that Cart() starts with.
        if (cartItems.isNotEmpty())
            printerJob.cart.cartItems = cartItems.map { it.toCartItem() }

        cartDiff?.let { iOSDiff ->
            printerJob.rules = PrintCartDiff().apply {
                // For a new cart no table, count or note change is recorded, and the diff shows
                // only through cartCleared.
                if (!newCart) {
                    // A table change needs both sides non-blank: old "3" to new "5" gives
                    // Pair2("3", "5"), and a null old value gives null.
                    tableChange = iOSDiff.tableNumber?.let {
                        val old = it.oldValue
                        val new = it.newValue
                        if (!old.isNullOrBlank() && !new.isNullOrBlank()) Pair2(old, new) else null
                    }
                    // Both sides must parse as integers: "2" to "4" gives Pair2(2, 4), while "2"
                    // to "four" gives null.
                    customerCountChange = iOSDiff.customerCount?.let {
                        val old = it.oldValue?.toIntOrNull()
                        val new = it.newValue?.toIntOrNull()
                        if (old != null && new != null) Pair2(old, new) else null
                    }
                    // A note change needs only both sides non-null, so a blank note on either side
                    // still counts.
                    noteChange = iOSDiff.note?.let { if (it.oldValue != null && it.newValue != null) Pair2(it.oldValue, it.newValue) else null }
                }
                cartCleared = newCart
                iOSDiff.addedItems?.let { addedItemJsons ->
                    if (addedItemJsons.isNotEmpty()) {
                        // The items are mapped before the newCart check, and the list is stored
                        // only for an existing cart.
                        val addedItems = addedItemJsons.map { it.toCartItem() }
                        // a new cart carries no item diff, so the remaining lists are skipped
                        if (newCart) return@apply
                        this.addedItems = addedItems
                    }
                }
                // For a new cart this block still runs when addedItems is null or empty, so the
                // !newCart guard below keeps removedItems unset.
                iOSDiff.deletedItems?.let { deletedItemJsons ->
                    if (deletedItemJsons.isNotEmpty()) {
                        val deletedItems = deletedItemJsons.map {
                            it.toCartItem()
                                .apply {
                                    // Deleted items are disabled before they go into removedItems.
                                    enabled = false
                                }
                        }
                        if (!newCart) {
                            this.removedItems = deletedItems
                        }
                    }
                }
                iOSDiff.returnedItems?.let { returnedItemJsons ->
                    if (returnedItemJsons.isNotEmpty()) {
                        val returnedItems = returnedItemJsons.map {
                            it.toCartItem()
                                .apply {
                                    // Returned items are disabled in the same way as deleted ones.
                                    enabled = false
                                }
                        }
                        if (!newCart) {
                            this.returnedItems = returnedItems
                        }
                    }
                }
            }
        }

        printerJob.cart = mCart
        printerJob.applyRules = printDeletedItem
        printerJob.printed = printQueueNumber


        // a non-empty diff on an existing cart turns off printing by item
        printerJob.rules?.let {
            // This step can only turn strictMode off, so a false printByItem stays false.
            if (it.hasChanges(true) && !it.cartCleared)
                printerJob.strictMode = false
        }
        return printerJob
    }

    /**
     * Every field is listed, but receiptNumbers, failedPrinters and staff appear as
     * receiptNumberList, failedPrinterIds and staffName instead of their JSON keys.
     */
    override fun toString(): String {

        return "IOSKitchenPrintTaskRequest(id=$id, isNewCart=$newCart, dineType=$dineType, tableFormatName=$tableFormatName, queueNumber=$queueNumber, cartDiff=$cartDiff, cartItems=$cartItems," +
                " receiptNumberList=$receiptNumbers, printDeletedItem=$printDeletedItem, printQueueNumber=$printQueueNumber, printByItem=$printByItem, failedPrinterIds=$failedPrinters, timestamp=$timestamp," +
                " staffName=$staff)"
    }
}
