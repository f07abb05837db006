/*
 * Creates an order for a staging cart along one of two paths, chosen by shouldSave when the
 * observable is built. When shouldSave is true, it runs the parent's create-order and cart-update
 * chain and then starts the background upload without waiting for it. When false, it builds an
 * unsaved draft, updates the cart, and uploads the draft through the upload task. If that upload
 * fails, it clears the tax invoice and passes the order to the order-create use case. applyPayment
 * or applySplitPayment must run before execution, so that both the parent's use case and the
 * no-save use case carry the same inputs.
 */
package app.cart.task

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.model.OrderMemberData
import app.order.payment.OrderCreateUseCase
import app.report.AppLog
import app.report.OrderBuilder
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import app.payment2.PaymentRecord
import rx.Observable
import java.math.BigDecimal

class CreateOrderWithCartTask
constructor(mCreateOrderUsecase: CreateOrderUsecase, updateCartTask: UpdateCartTask,
    bus: EventBus, clearTask: CartLockTask,
    private val mCreateOrderWithCartUpdateNetworkTask: UpdateOrderBackgroundTask2,
    orderAsyncTask: OrderCreateUseCase, createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : OrderAndCartDBTask(
    mCreateOrderUsecase, updateCartTask, bus, clearTask, batchExecutor, postExecutionThread) {

  // Starts true in init and changes only through setShouldSave.
  private var shouldSave: Boolean
  private val orderAsyncTask: OrderCreateUseCase

  private val createOrderWithOutSaveUsecase: CreateOrderWithoutSaveTask
  // Holds the invoice from the last apply call; only the no-save path reads it, to clear it after
  // a failed upload.
  private var taxInvoice: TaxInvoice? = null

  init {
    this.orderAsyncTask = orderAsyncTask
    this.createOrderWithOutSaveUsecase = createOrderWithOutSaveUsecase
    this.shouldSave = true
  }

  override fun buildUseCaseObservable(): Observable<NewOrderWithCartId> {
    AppLog.info("CreateOrderWithCartTask mStagingCart id " + mStagingCart.clientId)
    // The map runs startNetworkUpdate as a side effect for each result and passes the result on
    // unchanged.
    if (shouldSave) {
      return super.buildUseCaseObservable().map { result -> startNetworkUpdate(result) }
    }
    // The first flatMap captures the draft here so later stages, which receive only cart results
    // or uploaded orders, can still refer to it. cartId and taxInvoice are read now, so an apply
    // call made after building does not change this chain.
    var createdOrder: OrderDraft? = null
    val cartId = mStagingCart.clientId
    val taxInvoice = this.taxInvoice
    AppLog.debug("[charge flow] create order without save for cart id " + cartId + ".")
    return createOrderWithOutSaveUsecase.buildObservable().flatMap { draft ->
      createdOrder = draft
      doDBOperation(draft)
    }.flatMap { result -> uploadOrderToServer(createdOrder, cartId, result) }.flatMap { uploadedOrder ->
      onOrderUploaded(createdOrder,
          taxInvoice, cartId,
          uploadedOrder)
    }
  }

  private fun startNetworkUpdate(result: NewOrderWithCartId): NewOrderWithCartId {
    // retryUpdateOrder executes on an empty subscriber, so the result goes downstream before the
    // upload finishes.
    mCreateOrderWithCartUpdateNetworkTask.retryUpdateOrder(result)
    return result
  }

  private fun uploadOrderToServer(order: OrderDraft?, cartId: String,
      result: NewOrderWithCartId): Observable<OrderDraft?> {
    AppLog.debug("[charge flow] upload order server - order id " + order?.clientId + ".")
    // The upload task's observable emits null when the server call fails, and onOrderUploaded
    // treats that as failure.
    mCreateOrderWithCartUpdateNetworkTask.setOrderWithCartId(NewOrderWithCartId(order, cartId))
    return mCreateOrderWithCartUpdateNetworkTask.buildUseCaseObservable()
  }

  private fun onOrderUploaded(order: OrderDraft?,
      taxInvoice: TaxInvoice?, cartId: String,
      uploadedOrder: OrderDraft?): Observable<NewOrderWithCartId> {
    // A null upload result, or one with no detail, counts as a failed upload.
    return if (uploadedOrder?.detail == null) {
      AppLog.debug(
          "[charge flow] upload order to server failed - order id " + order?.clientId + ". remove tax invoice in db ")
      if (taxInvoice != null) {
        val clientId = taxInvoice.clientId
        OrderBuilder.clearTaxInvoice(clientId, order)
      }
      orderAsyncTask.setOrder(order)
      // Emits once the order-create use case emits, keeping the failed upload value in the result.
      orderAsyncTask.buildObservable().map { NewOrderWithCartId(order, cartId, uploadedOrder) }
    } else {
      AppLog.debug(
          "[charge flow] upload order to server success - order id " + order?.clientId + ". cart id: " + cartId)
      Observable.just(NewOrderWithCartId(order, cartId, uploadedOrder))
    }
  }

  override fun applyPayment(tipAmount: BigDecimal?, moneyCollected: BigDecimal?,
      paymentType: OrderPaymentType?,
      taxInvoice: TaxInvoice?, orderNote: String?, memberInfo: OrderMemberData?,
      stagingCart: StagingCart) {
    super.applyPayment(tipAmount, moneyCollected, paymentType, taxInvoice, orderNote,
        memberInfo,
        stagingCart)
    // Applies the same inputs to the no-save use case, resetting it first, so either path builds
    // from this call's values.
    createOrderWithOutSaveUsecase.reset()
    createOrderWithOutSaveUsecase.setStagingCart(stagingCart)
    createOrderWithOutSaveUsecase.setOrderNote(orderNote)
    createOrderWithOutSaveUsecase.setTipAmount(tipAmount)
    createOrderWithOutSaveUsecase.setMoneyCollected(moneyCollected)
    createOrderWithOutSaveUsecase.setPaymentType(paymentType)
    createOrderWithOutSaveUsecase.setTaxInvoice(taxInvoice)
    createOrderWithOutSaveUsecase.setMemberInfo(memberInfo)
    this.taxInvoice = taxInvoice
  }

  override fun applySplitPayment(splitAmountDataList: List<PaymentRecord>,
      tipAmount: BigDecimal?, moneyCollected: BigDecimal?,
      paymentType: OrderPaymentType?, taxInvoice: TaxInvoice?,
      orderNote: String?, memberInfo: OrderMemberData?, stagingCart: StagingCart) {
    super.applySplitPayment(splitAmountDataList, tipAmount, moneyCollected, paymentType,
        taxInvoice, orderNote,
        memberInfo, stagingCart)
    createOrderWithOutSaveUsecase.reset()
    // This split version differs from applyPayment only in passing the payment records as extra
    // charges.
    createOrderWithOutSaveUsecase.setExtraCharges(splitAmountDataList)
    createOrderWithOutSaveUsecase.setStagingCart(stagingCart)
    createOrderWithOutSaveUsecase.setOrderNote(orderNote)
    createOrderWithOutSaveUsecase.setTipAmount(tipAmount)
    createOrderWithOutSaveUsecase.setMoneyCollected(moneyCollected)
    createOrderWithOutSaveUsecase.setPaymentType(paymentType)
    createOrderWithOutSaveUsecase.setTaxInvoice(taxInvoice)
    createOrderWithOutSaveUsecase.setMemberInfo(memberInfo)
    this.taxInvoice = taxInvoice
  }

  // This takes effect only if it is called before buildUseCaseObservable, because the path is
  // chosen there.
  fun setShouldSave(shouldSave: Boolean) {
    this.shouldSave = shouldSave
  }
}
