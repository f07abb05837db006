/*
 * Creates an order from a staging cart and then pushes it to the server through a second task, in
 * one of two ways chosen by the updateCart flag. Callers must call setOrderData before the
 * observable is built, because it hands the draft and cart to the base class and keeps the tax
 * invoices for the fallback path. With updateCart on, which is the default, the base flow runs and
 * each result goes through retryUpdateOrder before being emitted unchanged. With it off, the order
 * is saved locally and uploaded, and a null upload result sends the adjusted draft back through
 * the order use case.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.report.AppLog
import app.report.OrderBuilder
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import app.order.payment.OrderCreateUseCase
import rx.Observable

/**
 * save order locally and upload calculation info to server,
 * finally update order calculation if necessary
 */
class CreateOrderTask(private val orderAsyncTask: OrderCreateUseCase,
                      updateCartTask: UpdateCartTask,
                      bus: EventBus,
                      clearTask: CartLockTask,
                      private val mCreateOrderWithCartUpdateNetworkTask: UpdateOrderBackgroundTask2,
                      batchExecutor: BackgroundExecutor,
                      postExecutionThread: SchedulerProvider) : CreateOrderWithCartBaseTask(orderAsyncTask, updateCartTask, bus, clearTask, batchExecutor, postExecutionThread) {

    private var order: OrderDraft? = null
    private var taxInvoice: TaxInvoice? = null
    private var taxInvoice3: TaxInvoice? = null
    private var updateCart = true

    fun setOrderData(order: OrderDraft?, taxInvoice: TaxInvoice?,
                     taxInvoice3: TaxInvoice?, stagingCart: StagingCart) {
        super.prepareOrder(order, stagingCart)
        this.taxInvoice3 = taxInvoice3
        this.taxInvoice = taxInvoice
        this.order = order
    }

    override fun buildUseCaseObservable(): Observable<NewOrderWithCartId> {
        if (updateCart) {
            return super.buildUseCaseObservable()
                    .map {
                        // retryUpdateOrder runs only for its side effect, and the map then
                        // re-emits the same NewOrderWithCartId.
                        mCreateOrderWithCartUpdateNetworkTask.retryUpdateOrder(it)
                        it
                    }
        } else {
            // The fields are copied into locals so the lambdas below use the values held when the
            // observable is built, not later changes to the fields.
            val vOrder = order
            val cartId = mStagingCart.clientId
            val taxInvoice = taxInvoice
            val taxInvoice3 = taxInvoice3
            return doDBOperation(vOrder, false)
                    .concatMap { mCreateOrderWithCartUpdateNetworkTask.setOrderWithCartId(it); mCreateOrderWithCartUpdateNetworkTask.buildUseCaseObservable() }
                    .flatMap handle@{ order ->
                        if (order == null) {
                            AppLog.debug("[charge flow] upload order to server failed - order id ${this@CreateOrderTask.order?.clientId}. for cart id: $cartId")
                            // On a null upload result, the invoice held in taxInvoice is cleared
                            // from the draft by its clientId. Then taxInvoice3, if set, is
                            // attached before the draft goes back to the order use case.
                            taxInvoice?.run {
                                OrderBuilder.clearTaxInvoice(this.clientId, vOrder)
                            }
                            taxInvoice3?.run {
                                OrderBuilder.attachTaxInvoice(this, vOrder)
                            }
                            orderAsyncTask.setOrder(vOrder)
                            // The third argument is the null upload result, so consumers see a
                            // null second order on this path.
                            return@handle orderAsyncTask.buildObservable().map { NewOrderWithCartId(vOrder, cartId, order) }
                        }
                        AppLog.debug("[charge flow] upload order to server success - order id ${this@CreateOrderTask.order?.clientId}. cart id: $cartId")
                        return@handle Observable.just(NewOrderWithCartId(vOrder, cartId, order))
                    }
        }
    }

    /**
     * This flag is read only inside buildUseCaseObservable, so it must be set before the
     * observable is built.
     */
    fun setUpdateCartEnabled(updateCart: Boolean) {
        this.updateCart = updateCart
    }
}
