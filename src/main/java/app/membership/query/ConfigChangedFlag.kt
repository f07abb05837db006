/*
 * Turns EnabledHolder events from the event bus into a stream that emits true each time a holder
 * arrives with data set, while holders with data false produce nothing. The bus subscription is
 * made when the observable is subscribed. It is removed through the emitter's cancellation. LATEST
 * backpressure keeps only the newest pending value.
 */
package app.membership.query

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.EnabledHolder
import app.task.BaseTask
import rx.Emitter
import rx.Observable
import rx.Subscriber

class ConfigChangedFlag(
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {
    override fun prepareObservable(): Observable<Boolean> {
        return Observable.create({ emitter ->
            val subscription =
                eventBus.subscribe(EnabledHolder::class.java, object : Subscriber<EnabledHolder>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(holder: EnabledHolder) {
                        if (holder.data) {
                            emitter.onNext(true)
                        }
                    }
                })
            // Without this, the bus keeps the subscriber and its emitter after the consumer
            // unsubscribes.
            emitter.setCancellation {
                eventBus.unsubscribe(
                    EnabledHolder::class.java, subscription
                )
            }
        }, Emitter.BackpressureMode.LATEST)
    }
}
