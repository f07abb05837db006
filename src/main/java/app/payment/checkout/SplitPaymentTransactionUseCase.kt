/*
 * Builds a PaymentCollector from stagingCart when the observable is subscribed, so stagingCart
 * must be assigned first. Otherwise the lateinit read throws inside the callable.
 */
package app.payment.checkout

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment2.PaymentCollector
import app.report.OrderBuilder
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

/**
 * Builds the split payment transaction from a StagingCart.
 */
class SplitPaymentTransactionUseCase(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<PaymentCollector?>(eventBus, batchExecutor, postExecutionThread) {

    lateinit var stagingCart: StagingCart

    override fun buildUseCaseObservable(): Observable<PaymentCollector?> {
        return Observable.fromCallable { buildSplitPaymentTransaction() }
    }

    private fun buildSplitPaymentTransaction(): PaymentCollector {
        return PaymentCollector().apply {
            cartClientId = stagingCart.clientId
            allItems = OrderBuilder.mergeStagingItems(stagingCart)
            // The collector is marked done only when the cart has at least one item and is new; a
            // null or empty item list yields false.
            done = !stagingCart.cartItems.isNullOrEmpty() && stagingCart.isNew
        }
    }
}
