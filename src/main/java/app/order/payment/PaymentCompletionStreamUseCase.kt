/*
 * Turns successful payment notifications on the inherited cache into a stream of amount and
 * reference number pairs. Subscribing to the observable registers a subscriber for EPaymentEvent,
 * and cancelling it removes that registration again. When a success notification belongs to the
 * client id stored as the unsaved payment cid, a new staging cart is created before the pair is
 * emitted. With LATEST backpressure, a slow consumer sees only the newest pending pair.
 */
package app.order.payment

import com.ixtefen.android.ocha.domain.communication.event.EPaymentEvent
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.printing.NewStagingCartTask
import app.task.ProvidedTask
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import java.math.BigDecimal

class PaymentCompletionStreamUseCase(
    private val paymentDataStore: PaymentDataStore,
    private val newStagingCartTask: NewStagingCartTask,
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<Pair<BigDecimal?, String?>>(eventBus, batchExecutor, postExecutionThread) {

    private fun subscribePaymentCompletion(emitter: Emitter<Pair<BigDecimal?, String?>>) {
        val subscription = cache.subscribe(EPaymentEvent::class.java, object : Subscriber<EPaymentEvent>() {
            public override fun onCompleted() {
            }

            // Errors from the cache subscription are dropped and never reach the emitter.
            public override fun onError(e: Throwable) {
            }

            public override fun onNext(paymentEvent: EPaymentEvent) {
                val update = paymentEvent.value
                // The event must carry a value, be of NOTIFICATION purpose and have succeeded
                // status; events failing any check are ignored.
                if (update != null && paymentEvent.purpose == EPaymentEvent.PurposeType.NOTIFICATION && update.status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
                    val storedLocalCartId: String? = paymentDataStore.getUnsavedPaymentCid()
                    // The staging cart is replaced only when the stored cid matches. The pair
                    // below is still emitted for any successful notification.
                    if (update.orderPaymentMethod.clientId == storedLocalCartId) {
                        newStagingCartTask.createNewStagingCart()
                    }
                    emitter.onNext(Pair(update.amount, update.refNumber))
                }
            }
        })

        // Ties the cache subscription's lifetime to the downstream subscriber, so it is removed on
        // unsubscribe.
        emitter.setCancellation({ unsubscribeCompletion(subscription) })
    }

    override fun buildObservable(): Observable<Pair<BigDecimal?, String?>> {
        return Observable.create(
            { emitter -> subscribePaymentCompletion(emitter) },
            Emitter.BackpressureMode.LATEST
        )
    }

    private fun unsubscribeCompletion(subscription: Subscription) {
        cache.unsubscribe(EPaymentEvent::class.java, subscription)
    }
}
