/*
 * Pairs an order draft with a cart id. uploadedOrder starts out equal to order.
 */
package app.cart.task

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft

data class NewOrderWithCartId(val order: OrderDraft?, val cartClientId: String, var uploadedOrder: OrderDraft? = order)
