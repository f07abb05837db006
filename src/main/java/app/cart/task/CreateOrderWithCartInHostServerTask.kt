/*
 * Builds an order without saving it and sends it to the host through OrderDataStore along with the
 * staging cart's comments. A successful reply updates the local cart and clears the staging cart.
 * The work runs only when the cart repository is a CartView; otherwise the observable fails at
 * once. One of the two setup methods must be called first, since they reset and fill the
 * order-building task and set mStagingCart, which buildUseCaseObservable reads before anything
 * else. The nested functions capture the locals order and cartId, which are filled in once the
 * order is created, so the final result reports them.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.member.model.OrderMemberData
import app.model.holder.CartHolder
import app.network.dto.OrderSnapshot
import app.payment.PaymentApi
import app.cart3.CartRepository
import app.pos.CartView
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import app.order.OrderDataStore
import rx.Observable
import app.payment2.PaymentRecord
import schedulers.MainSchedulerProvider
import java.math.BigDecimal

/**
 * Update order to server firm
 */
class CreateOrderWithCartInHostServerTask(private val createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask,
                                          private val orderDataStore: OrderDataStore,
                                          private val cartDataStore: CartRepository,
                                          private val ingredientDataStore: PaymentApi,
                                          private val bus: EventBus,
                                          private val clearTask: CartLockTask, batchExecutor: BackgroundExecutor,
                                          postExecutionThread: SchedulerProvider ):
        BaseTask<NewOrderWithCartId>(batchExecutor, postExecutionThread) {

    /**
     * This is lateinit, so building the observable before setupOrder or setupSplitOrder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mStagingCart: StagingCart

    fun setupOrder(tipAmount: BigDecimal?, moneyCollected: BigDecimal?, paymentType: OrderPaymentType?, taxInvoice: TaxInvoice?,
                   orderNote: String?, memberOrderData: OrderMemberData?, stagingCart: StagingCart){
        mStagingCart = stagingCart
        createOrderWithOutSaveUsecase.reset()
        createOrderWithOutSaveUsecase.setStagingCart(mStagingCart)
        createOrderWithOutSaveUsecase.setTipAmount(tipAmount)
        createOrderWithOutSaveUsecase.setMoneyCollected(moneyCollected)
        createOrderWithOutSaveUsecase.setPaymentType(paymentType)
        createOrderWithOutSaveUsecase.setTaxInvoice(taxInvoice)
        createOrderWithOutSaveUsecase.setOrderNote(orderNote)
        createOrderWithOutSaveUsecase.setMemberInfo(memberOrderData)
    }

    /**
     * Works like setupOrder, except that the split payment records are passed to setExtraCharges
     * right after the reset.
     */
    fun setupSplitOrder(splitAmountDataList: List<PaymentRecord>, tipAmount: BigDecimal?, moneyCollected: BigDecimal?, paymentType: OrderPaymentType?, taxInvoice: TaxInvoice?,
                   orderNote: String?, memberOrderData: OrderMemberData?, stagingCart: StagingCart){
        mStagingCart = stagingCart
        createOrderWithOutSaveUsecase.reset()
        createOrderWithOutSaveUsecase.setExtraCharges(splitAmountDataList)
        createOrderWithOutSaveUsecase.setStagingCart(mStagingCart)
        createOrderWithOutSaveUsecase.setTipAmount(tipAmount)
        createOrderWithOutSaveUsecase.setMoneyCollected(moneyCollected)
        createOrderWithOutSaveUsecase.setPaymentType(paymentType)
        createOrderWithOutSaveUsecase.setTaxInvoice(taxInvoice)
        createOrderWithOutSaveUsecase.setOrderNote(orderNote)
        createOrderWithOutSaveUsecase.setMemberInfo(memberOrderData)
    }

    private fun onIngredientsSynced(result: List<*>?) {
        AppLog.debug("[charge flow] UpdateOrderBackgroundTask return from sync ingredient.")
    }

    override fun buildUseCaseObservable(): Observable<NewOrderWithCartId> {
        var order: OrderDraft? = null
        var cartId: String = mStagingCart.clientId
        AppLog.info("CreateOrderWithCartInHostServerTask mStagingCart id ${mStagingCart.clientId}")

        // The reply is accepted only when it reports success and carries both a cart and an order.
        // The cart is then handed to findCartItem with its clientId, and the created order is
        // passed on. Any other reply, including a null body, becomes NetworkException(-1), which
        // ends the chain before the staging cart is cleared.
        fun handleUpdateResult(createdOrder: OrderDraft?, resBody: OrderSnapshot?): Observable<OrderDraft?> {
            if (resBody?.isSuccess() == true
                    && resBody.cart?.cart != null) {
                if (resBody.order?.order != null){
                    val resCart: CartDetail? = resBody.cart
                    (cartDataStore as CartView).findCartItem(resCart!!.cart.clientId, resCart)
                    return Observable.just(createdOrder)
                }
            }
            return Observable.error(NetworkException(-1))
        }

        fun clearStagingCartAfterUpdateOrder(): Observable<NewOrderWithCartId> {
            /**
             * [ATOMIC charge flow] clear the staging cart in memory once the host has returned the updated order.
             */
            AppLog.debug("[ATOMIC charge flow] Clear staging cart  after return from update order- ${order?.clientId}   and cart- $cartId atomic host API request. ")
            // The ingredient sync is started on a background scheduler and is not joined into the
            // returned chain, so its outcome neither delays nor fails the order result.
            ingredientDataStore.syncIngredients()
                    .subscribeOn(MainSchedulerProvider.background())
                    .doOnNext { results -> onIngredientsSynced(results) }
                    .subscribe(BaseTask.EMPTY_SUBSCRIBER)

            // The in-memory staging cart is reset before the lock task runs. If that task fails,
            // onClearError posts a copy of the cart and the chain still emits a result.
            mStagingCart.reset()

            //clear staging cart from memory.
            return clearTask.buildObservable()
                    .onErrorReturn { onClearError(it) }
                    .map { buildOrderResult(order, cartId, it) }
        }

        /**
         * if it's Host CART DataStoreImpl, in this case, use atomic to upload order to firm server.
         */
        if (cartDataStore is CartView) {
            AppLog.debug("[ATOMIC charge flow] create order with cart update without save for cart id $cartId.")
            return createOrderWithOutSaveUsecase.buildObservable()
                    .concatMap { createdOrder ->
                        order = createdOrder
                        // Falls back to the staging cart's id when the created order is null or
                        // has no cartCid.
                        cartId = createdOrder?.cartCid ?: mStagingCart.clientId
                        AppLog.debug("[ATOMIC charge flow] create order with cart update - order id ${order?.clientId}.  cart id: ${order?.cartCid}")
                        //insert order first, and then update cart
                        orderDataStore.unsupportedHostSlaveOperation(createdOrder, mStagingCart.comments, !mStagingCart.isEmptyCart(), false)
                                .concatMap { handleUpdateResult(createdOrder, it) }
                    }.concatMap { clearStagingCartAfterUpdateOrder() }
        } else {
            /**
             * [ATOMIC charge flow] exception case here.
             * */
            AppLog.debug("[ATOMIC charge flow] can't do cart update as no SLAVE Cart DataStoreImpl- order id ${order?.clientId}")
            return Observable.error(RuntimeException("Only support in Host-Slave Mode! "))
        }
    }

    /**
     * Builds the result from the order and the cart id, and puts the order in the third slot as
     * well.
     */
    private fun buildOrderResult(newOrder: OrderDraft?, mStagingCartId: String, cart: StagingCart?): NewOrderWithCartId {
        AppLog.debug("[Atomic charge flow] upload order to server success - order id ${newOrder?.clientId}. cart id: $mStagingCartId")
        return NewOrderWithCartId(newOrder, mStagingCartId, newOrder)
    }

    /**
     * Swallows the error: the bus receives a CartHolder with a copy of the staging cart. The
     * staging cart itself is returned, so the following map can still build an order result.
     */
    private fun onClearError(throwable: Throwable): StagingCart {
        bus.post(CartHolder(StagingCart(mStagingCart)))
        return mStagingCart
    }
}
