/*
 * Relays OrderPairHolder events from the inherited cache to subscribers, and intercepts print log
 * lists when the data store is an OrderView. Building the observable registers a cache subscriber,
 * and cancellation removes it. In the OrderView case, a holder whose value has a non-null second
 * element is treated as a list of print jobs. That list is sent to updatePrintingCounts and is not
 * emitted. All other holders are emitted unchanged. BUFFER backpressure keeps every pending
 * holder.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.model.holder.OrderPairHolder
import app.order.OrderDataStore
import app.pos.OrderView
import app.printing.model.PrintJobModel
import app.task.BaseTask
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class PrintCountEventUseCase(
    private val orderDataStore: OrderDataStore,
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<OrderPairHolder>(eventBus, batchExecutor, postExecutionThread) {

    private fun subscribePrintCount(emitter: Emitter<OrderPairHolder>) {
        val subscription = cache.subscribe(OrderPairHolder::class.java, object : Subscriber<OrderPairHolder>() {
            public override fun onCompleted() {}

            public override fun onError(e: Throwable) {}

            public override fun onNext(eventPrintCount: OrderPairHolder) {
                // With an OrderView data store, a print log list is consumed here instead of being forwarded
                if (orderDataStore is OrderView) {
                    val value = eventPrintCount.value
                    // A null value or a null second element falls through and is emitted like any
                    // other holder.
                    if (value != null && value.second != null) {
                        @Suppress("UNCHECKED_CAST")
                        val printOrders = value.second as List<PrintJobModel>
                        // Fire-and-forget: only the first result is taken, and EMPTY_SUBSCRIBER
                        // discards it, so callers of this stream never see the updated orders.
                        loadPrintOrders(printOrders).take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                        return
                    }
                }

                // Reached for non-OrderView stores and for holders without a print list.
                emitter.onNext(eventPrintCount)
            }
        })

        emitter.setCancellation({ unsubscribePrintCount(subscription) })
    }

    private fun unsubscribePrintCount(subscription: Subscription) {
        cache.unsubscribe(OrderPairHolder::class.java, subscription)
    }

    /**
     * Wrapping the list in just and flatMap defers updatePrintingCounts until subscription. A null
     * list is passed on to the store unchanged.
     */
    fun loadPrintOrders(printLogList: List<PrintJobModel>?): Observable<List<OrderDraft>> {
        return Observable
            .just(printLogList)
            .flatMap({ logs -> fetchPrintOrders(logs) })
    }

    private fun fetchPrintOrders(printLogList: List<PrintJobModel>?): Observable<List<OrderDraft>> {
            return orderDataStore.updatePrintingCounts(printLogList)
    }

    override fun buildObservable(): Observable<OrderPairHolder> {
        return Observable.create(
            { emitter -> subscribePrintCount(emitter) },
            Emitter.BackpressureMode.BUFFER
        )
    }
}
