/*
 * Turns a PrinterJob into a kitchen print request in three steps. It builds a KitchenPrintCartDiff
 * from the job's rules, dropping change pairs it cannot use. It wraps the job's cart in a
 * CartDetail. It then copies the job fields across.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import app.printing2.PrinterJob

/**
 * Converts a PrinterJob into a KitchenPrintTaskRequest.
 * @param tips passed through to the request, null by default
 * @return a KitchenPrintTaskRequest
 */
fun PrinterJob.toPrintCart(tips: List<String>? = null): KitchenPrintTaskRequest {
    // Map the rules to a PrintCartDiff
    val printCartDiff = rules.let { cartDiff ->
        val customerCount = cartDiff.customerCountChange?.let {
            // The change is kept only when both counts are present and non-negative. For example,
            // (2, 4) gives old "2" and new "4", while (null, 3) or (-1, 3) drops the change
            // entirely.
            if (it.first != null && it.first.toInt() >= 0 && it.second != null && it.second.toInt() >= 0) {
                StringPair(
                    oldValue = it.first.toString(),
                    newValue = it.second.toString()
                )
            } else {
                null
            }
        }
        val tableNumber = cartDiff.tableChange?.let {
            // Empty strings count as missing as well, so a change from "" to "5" is dropped.
            if (it.first.isNullOrEmpty() || it.second.isNullOrEmpty()) {
                null
            } else {
                // null to value or value to null is not allowed
                StringPair(
                    oldValue = it.first,
                    newValue = it.second
                )
            }
        }
        val orderNotes = cartDiff.noteChange?.let {
            // Unlike table changes, a note going from null to text, or from text to null, is kept.
            // Only a pair that is null on both sides is dropped.
            if (it.first == null && it.second == null) {
                null
            } else {
                StringPair(
                    oldValue = it.first,
                    newValue = it.second
                )
            }
        }
        KitchenPrintCartDiff(
            deletedItems = cartDiff.removedItems,
            addedItems = cartDiff.addedItems,
            returnedItems = cartDiff.returnedItems,
            customerCount = customerCount,
            tableNumber = tableNumber,
            note = orderNotes
        )
    }
    // The CartDetail is assembled from the job's cart and its item, sub-item, comment and
    // table-order lists.
    val cartDetail = CartDetail()
    cartDetail.cart = cart
    cartDetail.items = cart.cartItems
    cartDetail.discounts = cart.subItems
    cartDetail.editings = cart.comments
    cartDetail.tables = cart.tableOrders
    // Job fields map onto differently named request fields. For example, jobName becomes id,
    // printed becomes printQueueNumber and jobId becomes staff. tips is the only value not taken
    // from the job.
    return KitchenPrintTaskRequest(
        id = jobName,
        newCart = cartDetail,
        cartDiff = printCartDiff,
        receiptNumbers = printedItemIds,
        printDeletedItem = applyRules,
        printQueueNumber = printed,
        printByItem = strictMode,
        failedPrinters = tips,
        timestamp = createdAt,
        staff = jobId,
    )
}
