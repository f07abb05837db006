package app.cart.task

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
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
  protected lateinit var mStagingCart: StagingCart

  init {
    this.updateCartTask = updateCartTask
    this.bus = bus
    this.clearTask = clearTask
  }

  /**
   * Resets the staging cart after the cart update, then runs the lock task; a lock failure is
   * turned into a value so the chain still yields the order.
   */
  private fun onUpdateCartReturned(order: OrderDraft?, cartId: String,
      list: List<Cart>): Observable<NewOrderWithCartId> {
    AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from update cart.")
    mStagingCart.reset()

    return clearTask.buildUseCaseObservable().onErrorReturn { e -> onClearCartError(e) }.map { cart ->
      changeOrderStatusToChargedInMemory(order,
          cartId,
          cart)
    }
  }

  /**
   * A copy of the staging cart is posted to the bus before the cart itself is returned in place of
   * the lock result.
   */
  private fun onClearCartError(e: Throwable): StagingCart {
    bus.post(CartHolder(StagingCart(mStagingCart)))
    return mStagingCart
  }

  /**
   * The client id is read before any change so the result keeps it; the staging cart is disabled
   * and a copy is handed to the update task. Only the first update result is used, due to take(1).
   */
  protected fun doDBOperation(order: OrderDraft?, mode: Boolean = true): Observable<NewOrderWithCartId> {
    val cartId = mStagingCart.clientId
    mStagingCart.enabled = false
    updateCartTask.setCartsAndMode(listOf(StagingCart(mStagingCart)), mode)
    return updateCartTask.buildUseCaseObservable()
        .take(1)
        .flatMap { list -> onUpdateCartReturned(order, cartId, list) }
  }

  private fun changeOrderStatusToChargedInMemory(order: OrderDraft?, cartId: String,
      cart: StagingCart): NewOrderWithCartId {
    return NewOrderWithCartId(order, cartId)
  }
}
