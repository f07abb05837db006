/*
 * Produces a dynamic Airpay QR code for the cart amount, first creating, extending or reusing an
 * open order for the cart. createAirpayPayment configures the shared order-creation task, then
 * loads the cart's unpaid order by clientId and picks one of three paths: create and sync a new
 * order, add payments to the unpaid order and sync it, or reuse the unpaid order as it is. A
 * second flatMap finds the Airpay dynamic payment on the chosen order, can mark it as charging,
 * and asks the data store for its QR code. stagingCart must be assigned before the observable is
 * built.
 */
package app.order.payment

import app.cart.task.CreateOrderWithoutSaveTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import app.order.datastore.PaymentDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.model.OrderMemberData
import rx.Observable
import app.task.BaseTask
import app.report.OrderBuilder.mergeStagingItems
import java.math.BigDecimal

class AirpayPaymentUseCase(
    private val paymentDataStore: PaymentDataStore,
    private val createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<QRCodeData?>(batchExecutor, postExecutionThread) {

    /**
     * Member set on new orders and compared by memberId against the unpaid order; null means no
     * member.
     */
    var customer: OrderMemberData? = null
    /**
     * When true, the Airpay payment is marked as charging before its QR code is requested.
     */
    var chargeNow = false
    /**
     * Its clientId keys the unpaid-order lookup and its isNew flag is passed to every sync.
     */
    lateinit var stagingCart: StagingCart
    /**
     * Compared with compareTo, so a scale difference such as 10.0 against 10.00 still counts as
     * equal.
     */
    var amount: BigDecimal = BigDecimal.ZERO

    override fun buildObservable(): Observable<QRCodeData?> {
        return createAirpayPayment()
    }

    fun createAirpayPayment(): Observable<QRCodeData?> {
        // The task is reset, then every option is set before createOrder or prepareForPayments is
        // called below.
        createOrderWithOutSaveUsecase.reset()
        createOrderWithOutSaveUsecase.setStagingCart(stagingCart)
        createOrderWithOutSaveUsecase.setTipAmount(BigDecimal.ZERO)
        createOrderWithOutSaveUsecase.setMoneyCollected(amount);
        createOrderWithOutSaveUsecase.setPaymentType(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC)
        createOrderWithOutSaveUsecase.setKeepOpen(true)
        createOrderWithOutSaveUsecase.setMemberInfo(customer);

        // The unpaid order is reused only while amount, items and member still match the cart
        return paymentDataStore.loadUnpaidOrder(stagingCart.clientId).flatMap { unpaidOrder ->
            if (unpaidOrder != null && amount.compareTo(unpaidOrder.moneyPayable) == 0) {
                // Cart items are wrapped as OrderItem so they can be compared with the unpaid
                // order's items.
                val items = mergeStagingItems(stagingCart)!!.map { cartItem -> OrderItem(cartItem) }
                if (!unpaidOrder.hasSameItemsAndMember(items, customer?.memberId)) {
                    return@flatMap createOrderWithOutSaveUsecase.createOrder()
                        .concatMap { newOrder -> refreshOrderFromUnpaid(newOrder) }
                } else {
                    // Items and member match, so the unpaid order is reused; it only gets payments
                    // added and is synced when it has no payable Airpay dynamic method yet.
                    return@flatMap if (unpaidOrder.findPayableMethod(
                            OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id
                        ) == null
                    ) {
                        createOrderWithOutSaveUsecase.prepareForPayments(unpaidOrder)
                            .concatMap { incompleteOrder ->
                                refreshOrderFromUnpaid(incompleteOrder)
                            }
                    } else {
                        // Already has the Airpay method, so it is emitted without a sync.
                        return@flatMap Observable.just(unpaidOrder)
                    }
                }
            } else {
                // No unpaid order, or its payable amount differs (for example 120 against 100), so
                // a fresh order is created and synced.
                return@flatMap createOrderWithOutSaveUsecase.createOrder()
                    .concatMap { newOrder -> refreshOrderFromUnpaid(newOrder) }
            }
        }.flatMap { order ->
            order?.findPayableMethod(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id)
                ?.let { payment ->
                    if (chargeNow) {
                        // Marked before the QR request, keyed by the payment's clientId.
                        paymentDataStore.setChargingPayment(payment.clientId)
                    }
                    // The full amount is requested, not the order's payable total.
                    paymentDataStore.getQrCodeDynamic(payment.clientId, amount)
                } ?: let {
                // Emits null instead of an error when the sync returned no order or the order has
                // no Airpay payment.
                Observable.just(null)
            }
        }
    }

    /**
     * Syncs one order and keeps the first order returned, or null if the result list is empty.
     */
    private fun refreshOrderFromUnpaid(order: OrderDraft) =
        paymentDataStore.syncOrders(
            listOf(order), stagingCart.isNew
        ).map { resList -> firstOrderOf(resList) };

    private fun firstOrderOf(resList: List<OrderDraft>) =
        if (resList.isNotEmpty()) resList[0] else null
}
