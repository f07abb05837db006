/*
 * Turns QuantityHolder events from the provided cache into a stream of request counts. Subscribing
 * registers a subscriber for that type on the cache. Each non-null holder's quantity is logged and
 * emitted, and completion and errors pass through. Cancelling the stream unregisters that
 * subscriber. BUFFER mode keeps counts that arrive faster than the consumer takes them.
 */
package app.printing3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.QuantityHolder
import app.report.AppLog
import app.task.ProvidedTask
import rx.Emitter
import rx.Observable
import rx.Subscriber

class MonitorHostPrintingEventTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : ProvidedTask<Int>(eventBus, batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Int> {
        return Observable.create({
            cache.subscribe(QuantityHolder::class.java,object : Subscriber<QuantityHolder>() {
                override fun onCompleted() {
                    it.onCompleted()
                }
                override fun onError(throwable: Throwable?) {
                    // A null throwable is dropped, so the stream neither errors nor completes in
                    // that case.
                    if (throwable != null) {
                        it.onError(throwable)
                    }
                }
                override fun onNext(holder: QuantityHolder?) {
                    // Null holders are skipped rather than emitted.
                    if (holder != null) {
                        val quantity = holder.quantity
                        AppLog.info("[Printer Log]: MonitorHostPrintingEventTask  received request count: $quantity")
                        it.onNext(quantity)
                    }
                }
            }).let { disposable->
                it.setCancellation {
                    cache.unsubscribe(QuantityHolder::class.java, disposable)
                }
            }
        }, Emitter.BackpressureMode.BUFFER)
    }
}
