/*
 * Creates an order through CreateOrderUsecase, then runs the parent's cart database update with
 * that order and emits it paired with the cart id. Each setup method resets the use case, stores
 * the staging cart in the inherited mStagingCart and sets the payment inputs. One of these methods
 * must run before the task executes, because the build step and doDBOperation both read
 * mStagingCart.
 */
package app.cart.task

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.model.OrderMemberData
import app.payment2.PaymentCollector
import app.payment2.PaymentRecord
import app.report.AppLog
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import rx.Observable
import rx.Subscriber
import java.math.BigDecimal

open class OrderAndCartDBTask(
    mCreateOrderUsecase: CreateOrderUsecase, updateCartTask: UpdateCartTask, bus: EventBus,
    clearTask: CartLockTask, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider) : UpdateOrderBackgroundTask(updateCartTask, bus,
    clearTask, batchExecutor, postExecutionThread) {

  private val createOrderUsecase: CreateOrderUsecase

  init {
    this.createOrderUsecase = mCreateOrderUsecase
  }

  override fun buildUseCaseObservable(): Observable<NewOrderWithCartId> {
    AppLog.info("OrderAndCartDBTask mStagingCart id " + mStagingCart.clientId)
    // Each order the use case emits goes through its own cart update.
    return createOrderUsecase.buildObservable().flatMap({ order -> chargeCreatedOrder(order) })
  }

  /**
   * Combines split-bill setup and execution, so the staging cart is always set before execute
   * reads it.
   */
  fun executeSplitPayment(splitPayment: PaymentCollector, stagingCart: StagingCart,
      subscriber: Subscriber<NewOrderWithCartId>) {
    prepareSplitPayment(splitPayment, stagingCart)
    execute(subscriber)
  }

  open fun applyPayment(tipAmount: BigDecimal?, moneyCollected: BigDecimal?,
      paymentType: OrderPaymentType?,
      taxInvoice: TaxInvoice?, orderNote: String?, memberInfo: OrderMemberData?,
      stagingCart: StagingCart) {
    createOrderUsecase.reset()
    // mStagingCart is lateinit in the parent; if it was never assigned, building throws.
    this.mStagingCart = stagingCart
    createOrderUsecase.setStagingCart(stagingCart)
    createOrderUsecase.setOrderNote(orderNote)
    createOrderUsecase.setTipAmount(tipAmount)
    createOrderUsecase.setMoneyCollected(moneyCollected)
    createOrderUsecase.setPaymentType(paymentType)
    createOrderUsecase.setTaxInvoice(taxInvoice)
    createOrderUsecase.setMemberInfo(memberInfo)
  }

  open fun applySplitPayment(splitAmountDataList: List<PaymentRecord>,
      tipAmount: BigDecimal?, moneyCollected: BigDecimal?,
      paymentType: OrderPaymentType?,
      taxInvoice: TaxInvoice?, orderNote: String?, memberInfo: OrderMemberData?,
      stagingCart: StagingCart) {
    createOrderUsecase.reset()
    this.mStagingCart = stagingCart
    createOrderUsecase.setStagingCart(stagingCart)
    createOrderUsecase.setOrderNote(orderNote)
    createOrderUsecase.setTipAmount(tipAmount)
    createOrderUsecase.setMoneyCollected(moneyCollected)
    createOrderUsecase.setPaymentType(paymentType)
    createOrderUsecase.setTaxInvoice(taxInvoice)
    createOrderUsecase.setMemberInfo(memberInfo)
    // The only step not in applyPayment: the split records become extra charges.
    createOrderUsecase.setExtraCharges(splitAmountDataList)
  }

  /**
   * Sets only the cart and the split bill; the tip, note, payment type, invoice and member stay
   * however reset leaves them.
   */
  fun prepareSplitPayment(splitPayment: PaymentCollector, stagingCart: StagingCart) {
    createOrderUsecase.reset()
    this.mStagingCart = stagingCart
    createOrderUsecase.setStagingCart(stagingCart)
    createOrderUsecase.setSplitBill(splitPayment)
  }


  private fun chargeCreatedOrder(order: OrderDraft?): Observable<NewOrderWithCartId> {
    // Uses the default mode of true for the cart update.
    return doDBOperation(order)
  }
}
