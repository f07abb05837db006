/*
 * Prepares an open order for a payment of a chosen type and emits it. buildObservable configures
 * the shared order-creation task from the fields, then chooses a path. It creates and syncs a new
 * order when newOrder is true or pendingOrder is null. Otherwise it adds payments to pendingOrder
 * and syncs it when that order lacks a payable method of paymentType, or emits pendingOrder
 * unchanged. stagingCart must be assigned first, and each sync result is reduced to its first
 * order or null.
 */
package app.order.payment

import app.cart.task.CreateOrderWithoutSaveTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import app.order.datastore.PaymentDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.model.OrderMemberData
import rx.Observable
import app.task.BaseTask
import java.math.BigDecimal

class OrderPaymentUseCase2(
    private val paymentDataStore: PaymentDataStore,
    private val createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<OrderDraft?>(batchExecutor, postExecutionThread) {

    /**
     * Order to reuse; ignored whenever newOrder is true.
     */
    var pendingOrder: OrderDraft? = null
    var customer: OrderMemberData? = null
    lateinit var stagingCart: StagingCart
    var amount: BigDecimal = BigDecimal.ZERO
    /**
     * True forces a new order even when pendingOrder is set.
     */
    var newOrder = true
    /**
     * Given to the creation task, and its id is used to look up the payable method; on the reuse
     * path a null value makes the !! throw.
     */
    var paymentType: OrderPaymentType? = OrderPaymentType.PAY_NA

    override fun buildObservable(): Observable<OrderDraft?> {
        createOrderWithOutSaveUsecase.reset()
        createOrderWithOutSaveUsecase.setStagingCart(stagingCart)
        createOrderWithOutSaveUsecase.setTipAmount(BigDecimal.ZERO)
        // The amount goes in as the money collected and the tip is always zero for this payment.
        createOrderWithOutSaveUsecase.setMoneyCollected(amount);
        createOrderWithOutSaveUsecase.setPaymentType(paymentType)
        createOrderWithOutSaveUsecase.setKeepOpen(true)
        createOrderWithOutSaveUsecase.setMemberInfo(customer);
        // For example, newOrder false with a pendingOrder takes the reuse branch, while newOrder
        // true always calls createOrder.
        return if (newOrder || pendingOrder == null) {
            createOrderWithOutSaveUsecase.createOrder()
                .concatMap { newOrder -> reloadCreatedOrder(newOrder) }
        } else {
            // Reuse the pending order as is when it already has a payable method of this type
            if (pendingOrder!!.findPayableMethod(paymentType?.id!!) == null) {
                val updatedOrder = createOrderWithOutSaveUsecase.prepareForPayments(pendingOrder!!)
                updatedOrder.concatMap { old -> reloadSavedOrder(old) }
            } else {
                Observable.just(pendingOrder!!)
            }
        }
    }

    /**
     * Syncs the order returned by prepareForPayments and keeps the first result, or null if none
     * come back.
     */
    private fun reloadSavedOrder(old: OrderDraft) =
        paymentDataStore.syncOrders(
            listOf(old), stagingCart.isNew
        ).map { resList -> firstOrderOf(resList) };

    private fun firstOrderOf(resList: List<OrderDraft>) =
        if (resList.isNotEmpty()) resList[0] else null

    /**
     * The same sync, used for orders just returned by createOrder.
     */
    private fun reloadCreatedOrder(newOrder: OrderDraft) =
        paymentDataStore.syncOrders(
            listOf(newOrder), stagingCart.isNew
        ).map { resList -> firstOrderFrom(resList) };

    private fun firstOrderFrom(resList: List<OrderDraft>) =
        if (resList.isNotEmpty()) resList[0] else null
}
