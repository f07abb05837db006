/*
 * Finds an existing unpaid order and decides whether it can be reused for the current staging
 * cart. buildObservable loads the order either by the cart's client id or by orderId, then passes
 * it to checkUnpaidOrder through concatMap. An order in default status is emitted as is. A paying
 * order whose payable amount equals payableAmount is rebuilt from the staging cart by
 * CreateOrderWithoutSaveTask, and it is emitted only if the rebuilt order matches it. Every other
 * case emits null. stagingCart must be set before the observable is built, or the lateinit access
 * throws.
 */
package app.order.payment

import app.cart.task.CreateOrderWithoutSaveTask
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.OrderDataStore
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import app.member.model.OrderMemberData
import rx.Observable
import java.math.BigDecimal

class CreateOrderFromUnpaidUseCase(
    private val paymentDataStore: PaymentDataStore,
    private val orderDataStore: OrderDataStore,
    private val createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<OrderDraft?>(batchExecutor, postExecutionThread) {

    /**
     * When orderId is 0, the order is looked up by stagingCart.clientId; otherwise it is fetched
     * by this id.
     */
    var orderId: Long = 0
    var paymentDetail: OrderMemberData? = null
    lateinit var stagingCart: StagingCart
    var payableAmount: BigDecimal = BigDecimal.ZERO
        get() = field
    var paymentType: OrderPaymentType? = OrderPaymentType.PAY_NA
        get() = field

    /**
     * Returns null for both a null list and an empty list, so a fetch that finds nothing becomes a
     * null order.
     */
    private fun <T> firstOrNull(list: List<T>?): T? {
        if (list.isNullOrEmpty()) return null
        return list[0]
    }

    private fun checkUnpaidOrder(order: OrderDraft?): Observable<OrderDraft?> {
        if (order == null) return Observable.just(null as OrderDraft?)
        // An order in default status skips the amount check entirely.
        if (order.status == OrderStatus.ORDER_STATUS_DEFAULT.id) return Observable.just(order)

        // compareTo ignores BigDecimal scale, so a payableAmount of 10.0 matches a moneyPayable of
        // 10.00, where equals would not.
        return if (payableAmount.compareTo(order.moneyPayable) == 0 && order.status == OrderStatus.ORDER_STATUS_PAYING.id) {
            // The injected task is reset and then configured from this use case's current fields.
            // The tip is fixed at zero and the money collected equals payableAmount.
            createOrderWithOutSaveUsecase.reset()
            createOrderWithOutSaveUsecase.setStagingCart(stagingCart)
            createOrderWithOutSaveUsecase.setTipAmount(BigDecimal.ZERO)
            createOrderWithOutSaveUsecase.setMoneyCollected(payableAmount)
            createOrderWithOutSaveUsecase.setPaymentType(paymentType)
            createOrderWithOutSaveUsecase.setMemberInfo(paymentDetail)
            createOrderWithOutSaveUsecase.setKeepOpen((true))

            // The rebuilt order is used only for comparison. What is emitted is the loaded unpaid
            // order, or null on a mismatch.
            createOrderWithOutSaveUsecase.createOrder().map({ createdOrder -> matchOrder(order, createdOrder) })
        } else {
            Observable.just(null as OrderDraft?)
        }
    }

    private fun matchOrder(unpaidOrder: OrderDraft, createdOrder: OrderDraft): OrderDraft? {
        return if (createdOrder.isSameAs(unpaidOrder)) unpaidOrder else null
    }

    override fun buildObservable(): Observable<OrderDraft?> {
        val orderObservable: Observable<OrderDraft?> = if (orderId == 0L) {
            paymentDataStore.loadUnpaidOrder(stagingCart.clientId)
        } else {
            orderDataStore.fetchOrderDetails(listOf(orderId)).map({ orders -> firstOrNull(orders) })
        }
        // concatMap handles each loaded order in turn and keeps the results in source order.
        return orderObservable.concatMap({ order -> checkUnpaidOrder(order) })
    }
}
