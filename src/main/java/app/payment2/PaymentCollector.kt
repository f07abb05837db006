/*
 * Tracks a cart paid in several steps. Callers set pendingItems to the items being paid, then call
 * addPayment. That call adds their quantities into paidItems, keyed by clientId, and records a
 * PaymentBatch. getUnpaidItems subtracts those paid quantities from allItems. The lateinit fields
 * throw if read before being set.
 */
package app.payment2

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import java.math.BigDecimal

class PaymentCollector(val paidItems: MutableMap<String, CartItem> = mutableMapOf()) {
    lateinit var cartClientId: String
    lateinit var includedLabel: String
    lateinit var totalPayable: BigDecimal
    val batches = mutableListOf<PaymentBatch>()
    var allItems: List<CartItem>? = mutableListOf()
    var pendingItems: MutableList<CartItem>? = null
    private var order: TaxInvoice? = null
    var done: Boolean = false

    fun getLastBatch(): PaymentBatch? {
        val lastIndex = batches.size - 1
        return if (lastIndex >= 0) {
            batches[lastIndex]
        } else {
            null
        }
    }

    /**
     * Returns allItems itself while nothing is paid. Otherwise it returns new items with reduced
     * quantities: quantity 3 with 1 paid yields an item of 2, and fully paid items are dropped.
     * Throws if allItems is null.
     */
    fun getUnpaidItems(): List<CartItem> {
        if (paidItems.isEmpty()) {
            return allItems!!
        }
        val result = mutableListOf<CartItem>()
        for (item in allItems!!) {
            val id = item.clientId
            val paid = paidItems[id]
            var quantity = item.quantity
            if (paid != null) quantity -= paid.quantity
            if (quantity > 0) {
                val unpaid = CartItem(item)
                unpaid.clientId = item.clientId
                unpaid.quantity = quantity
                result.add(unpaid)
            }
        }
        return result
    }

    fun addPayment(
        orderPaymentType: OrderPaymentType,
        moneyPayable: BigDecimal,
        moneyToPay: BigDecimal,
        moneyCollected: BigDecimal,
        moneyTips: BigDecimal,
        order: TaxInvoice?,
        note: String?,
    ) {
        if (pendingItems != null) {
            pendingItems!!.forEach {
                val id = it.clientId
                val paid = paidItems[id]
                // The first payment for a clientId stores a new CartItem built from the pending
                // item. Later payments add to that entry's quantity.
                if (paid == null) {
                    paidItems[id] = CartItem(it)
                } else paid.quantity += it.quantity
            }
            batches += PaymentBatch(
                pendingItems!!,
                orderPaymentType,
                moneyPayable, moneyToPay, moneyCollected, moneyTips,
                order, note, printJob = null, payments = null
            )
            // Clearing pendingItems means a repeat call with no new items only attaches the order
            // to the last batch. It does not add a duplicate batch.
            pendingItems = null
        } else {
            // No new items: only attach the order to the latest batch
            order?.let { batches.lastOrNull()?.order = it }
        }
        this.order = order
    }
}
