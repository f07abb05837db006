/*
 * Streams payment events from the event bus, each paired with the related order when the payment
 * succeeded. subscribePaymentEvents forwards every EPaymentEvent into an emitter, and cancellation
 * unsubscribes from the bus. Each event then goes through fetchOrderForEvent. A succeeded event
 * triggers a fetch of order details by orderCid. Any other status is paired with a null order
 * right away. Because flatMap is used, pairs may arrive out of event order when fetches overlap.
 */
package app.order.payment

import com.ixtefen.android.ocha.domain.communication.event.EPaymentEvent
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.OrderDataStore
import app.task.BaseTask
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class PaymentEventStreamUseCase(
    private val orderDataStore: OrderDataStore,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Pair<EPaymentEvent, OrderDraft?>?>(batchExecutor, postExecutionThread) {

    private fun subscribePaymentEvents(emitter: Emitter<EPaymentEvent>) {
        val subscription = eventBus.subscribe(EPaymentEvent::class.java, object : Subscriber<EPaymentEvent>() {
            override fun onCompleted() = Unit

            // Bus errors are swallowed, so the stream does not terminate on them.
            override fun onError(e: Throwable) = Unit

            override fun onNext(paymentEvent: EPaymentEvent) {
                // Every event type instance is forwarded unfiltered; filtering by status happens
                // later in fetchOrderForEvent.
                emitter.onNext(paymentEvent)
            }
        })

        emitter.setCancellation({ unsubscribePaymentEvents(subscription) })
    }

    private fun fetchOrderForEvent(event: EPaymentEvent): Observable<Pair<EPaymentEvent, OrderDraft?>?> {
        val update = event.value
        if (update.status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
            return orderDataStore.fetchOrderDetails(listOf(update.orderCid))
                .map({ orders -> pairEventWithOrder(event, orders) })
        }
        return Observable.just(Pair(event, null))
    }

    /**
     * Takes the first order of the result. A null or empty result yields null itself rather than a
     * pair with a null order, so subscribers can receive null for a succeeded event.
     */
    private fun pairEventWithOrder(
        event: EPaymentEvent,
        orders: List<OrderDraft>?
    ): Pair<EPaymentEvent, OrderDraft?>? {
        if (orders != null && !orders.isEmpty()) {
            return Pair(event, orders[0])
        }
        return null
    }

    override fun buildObservable(): Observable<Pair<EPaymentEvent, OrderDraft?>?> {
        // LATEST keeps only the newest unprocessed event when downstream falls behind.
        return Observable
            .create<EPaymentEvent>(
                { emitter -> subscribePaymentEvents(emitter) },
                Emitter.BackpressureMode.LATEST
            )
            .flatMap({ event -> fetchOrderForEvent(event) })
    }

    private fun unsubscribePaymentEvents(subscription: Subscription) {
        eventBus.unsubscribe(EPaymentEvent::class.java, subscription)
    }
}
