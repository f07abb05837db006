package app.cart.task

import app.cart3.CartRepository
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.OrderDataStore
import app.payment.PaymentApi
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import rx.Observable

open class UpdateOrderBackgroundTask constructor(private val orderDataStore: OrderDataStore, private val cartDataStore: CartRepository,
                                                 private val ingredientDataStore: PaymentApi, batchExecutor: BackgroundExecutor,
                                                 postExecutionThread: SchedulerProvider) : BaseTask<OrderDraft>(batchExecutor, postExecutionThread) {

    private var order: OrderDraft? = null
    private var cartClientId: String? = null

    /**
     * Captures the fields first, so a later setOrderWithCartId does not change a run that has
     * already been built.
     */
    public override fun buildUseCaseObservable(): Observable<OrderDraft?> {
        val needToUploadedCartClientId = cartClientId
        val orderWithServer = order

        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from clear staging cartId... need upload cart: $needToUploadedCartClientId")
        // A failed order upload becomes a null order, so the cart and payment steps still run.
        return orderDataStore.createOrder(orderWithServer)
                .onErrorReturn { null }
                .l { uploadedOrder: OrderDraft? ->
                    AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update order-[${orderWithServer?.clientId}] with server... ")
                    // Waits for both the cart update and the payment sync, then returns the
                    // uploaded order, not their results.
                    Observable.combineLatest(cartDataStore.getCart(needToUploadedCartClientId).l { cart: Cart? ->
                        if (cart == null) {
                            AppLog.debug("UpdateOrderBackgroundTask cart is null for cartId $needToUploadedCartClientId")
                            return@l Observable.just<Cart>(null)
                        }
                        // Only an enabled cart is disabled and saved, and one that is already
                        // disabled is passed through without a write.
                        if (cart.enabled) {
                            cart.enabled = false
                            return@l cartDataStore.saveCart(cart)
                        }
                        return@l Observable.just(cart)
                    }, ingredientDataStore.getPayments().map {
                        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from sync ingredient.")
                        return@map uploadedOrder
                    }, { _, _ ->
                        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update order and ingredient with server.")
                        return@combineLatest uploadedOrder
                    }).onErrorReturn {
                        // Errors from the cart or payment sync still return the uploaded order,
                        // possibly null.
                        return@onErrorReturn uploadedOrder
                    }.take(1)
                }
    }

    fun setOrderWithCartId(newOrderWithCartId: NewOrderWithCartId?) {
        order = newOrderWithCartId?.order
        cartClientId = newOrderWithCartId?.cartClientId
    }

    fun retryUpdateOrder(newOrderWithCartId: NewOrderWithCartId?) {
        setOrderWithCartId(newOrderWithCartId)
        // Runs the task again with the new order and cart id, ignoring its result.
        executeOnEmptySubscriber()
    }

}
