/*
 * Runs the two stages of finishing a charged cart. The abstract task disables the staging cart,
 * saves a new StagingCart built from it through UpdateCartTask, resets the staging cart, runs the
 * clear task and emits the order with its cart id. UpdateOrderBackgroundTask2 sends an order to
 * the server and then, in parallel, disables the stored cart and syncs ingredients. It emits the
 * server's order, or null, and turns its errors into emitted values.
 */
package app.cart.task

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.order.OrderDataStore
import app.payment.PaymentApi
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import rx.Observable

/**
 * only for inherit
 */
abstract class UpdateOrderBackgroundTask(
  updateCartTask: UpdateCartTask,
  bus: EventBus,
  clearTask: CartLockTask,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider) : BaseTask<NewOrderWithCartId>(batchExecutor,
    postExecutionThread) {
  private val updateCartTask: UpdateCartTask
  private val bus: EventBus
  private val clearTask: CartLockTask
  /**
   * Subclasses assign this before doDBOperation runs; reading it earlier throws.
   */
  protected lateinit var mStagingCart: StagingCart

  init {
    this.updateCartTask = updateCartTask
    this.bus = bus
    this.clearTask = clearTask
  }

  private fun onUpdateCartReturned(order: OrderDraft?, cartId: String,
      list: List<Cart>): Observable<NewOrderWithCartId> {
    AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update cart.")
    // cartId was read in doDBOperation before this reset, so the emitted id is the one from before
    // the reset.
    mStagingCart.reset()

    return clearTask.buildObservable().onErrorReturn { e -> onClearCartError(e) }.map { cart ->
      changeOrderStatusToChargedInMemory(order,
          cartId,
          cart)
    }
  }

  private fun onClearCartError(e: Throwable): StagingCart {
    // If the clear task fails, a new StagingCart built from the current one is posted on the bus,
    // and the chain carries on with the current cart.
    bus.post(CartHolder(StagingCart(mStagingCart)))
    return mStagingCart
  }

  /**
   * mode goes straight to setCartsAndMode, and callers here rely on its default of true.
   */
  protected fun doDBOperation(order: OrderDraft?, mode: Boolean = true): Observable<NewOrderWithCartId> {
    val cartId = mStagingCart.clientId
    mStagingCart.enabled = false
    updateCartTask.setCartsAndMode(listOf(StagingCart(mStagingCart)), mode)
    // take(1) limits the chain to the first update result, so the reset and clear steps run once.
    return updateCartTask.buildObservable()
        .take(1)
        .flatMap { list -> onUpdateCartReturned(order, cartId, list) }
  }

  private fun changeOrderStatusToChargedInMemory(order: OrderDraft?, cartId: String,
      cart: StagingCart): NewOrderWithCartId {
    // The cleared cart is ignored; only the order and the earlier cart id are emitted.
    return NewOrderWithCartId(order, cartId)
  }
}

open class UpdateOrderBackgroundTask2 constructor(private val orderDataStore: OrderDataStore, private val cartDataStore: CartRepository,
                                                 private val ingredientDataStore: PaymentApi, batchExecutor: BackgroundExecutor,
                                                 postExecutionThread: SchedulerProvider) : BaseTask<OrderDraft>(batchExecutor, postExecutionThread) {

    /**
     * Set through setOrderWithCartId and read once, when the observable is built.
     */
    private var order: OrderDraft? = null
    private var cartClientId: String? = null

    public override fun buildUseCaseObservable(): Observable<OrderDraft?> {
        val needToUploadedCartClientId = cartClientId
        val orderWithServer = order

        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from clear staging cartId... need upload cart: $needToUploadedCartClientId")
        return orderDataStore.createOrder(orderWithServer)
                .onErrorReturn { null }
                .concatMap { uploadedOrder: OrderDraft? ->
                    AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update order-[${orderWithServer?.clientId}] with server... ")
                    // combineLatest waits until both the cart save and the ingredient sync have
                    // emitted, then emits the uploaded order.
                    Observable.combineLatest(cartDataStore.getCart(needToUploadedCartClientId).concatMap { cart: Cart? ->
                        if (cart == null) {
                            AppLog.debug("UpdateOrderBackgroundTask cart is null for cartId $needToUploadedCartClientId")
                            return@concatMap Observable.just<Cart>(null)
                        }
                        if (cart.enabled) {
                            cart.enabled = false
                            return@concatMap cartDataStore.saveCart(cart)
                        }
                        return@concatMap Observable.just(cart)
                    }, ingredientDataStore.syncIngredients().map {
                        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from sync ingredient.")
                        return@map uploadedOrder
                    }, { _, _ ->
                        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update order and ingredient with server.")
                        return@combineLatest uploadedOrder
                    }).onErrorReturn {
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
        // Runs the upload on an empty subscriber, so callers do not receive its result.
        executeOnEmptySubscriber()
    }

}
