/*
 * Turns IntegerValue events from the event bus into an RxJava stream, with the bus subscriber and
 * the cancellation written as named nested classes. For each stream subscriber, BusSubscribe
 * registers a BusSubscriber that forwards every event through emit, and a CancelAction that
 * removes exactly that bus subscription when the stream is cancelled.
 */
package app.monitor2

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.wrappers.IntegerValue
import domain.usecase.EventUseCase
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable

/**
 * Streams every view type id (an IntegerValue of ZendeVoViewType) posted on the event bus, so the
 * customer screen follows the cashier's screen, until unsubscribed.
 */
class MonitorViewTypeUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<IntegerValue?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER keeps every posted view type while the consumer lags, so none is skipped.
     */
    override fun buildUseCaseObservable(): Observable<IntegerValue?> {
        return Observable.create(
            BusSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Logs the received id, or null when no value arrives, then forwards the value as it is.
     */
    public override fun emit(emitter: Emitter<IntegerValue?>, viewType: IntegerValue?) {
        AppLog.info(TAG, "monitorViewTypeUpdateTask success, " + viewType?.value)
        emitter.onNext(viewType)
    }

    private class BusSubscribe(private val useCase: EventUseCase<IntegerValue?>) :
        Action1<Emitter<IntegerValue?>> {

        override fun call(emitter: Emitter<IntegerValue?>) {
            // Every stream subscriber registers its own BusSubscriber, so two subscribers mean two
            // bus subscriptions.
            val subscription = useCase.eventBus.subscribe(IntegerValue::class.java, BusSubscriber(
                useCase, emitter))
            // Registered right after subscribing, so that unsubscribing the stream removes this
            // bus subscription and no other.
            emitter.setCancellation(CancelAction(
                useCase, subscription))
        }

        private class BusSubscriber(
            private val useCase: EventUseCase<IntegerValue?>,
            private val emitter: Emitter<IntegerValue?>
        ) : Subscriber<IntegerValue?>() {

            /**
             * A completion or error on the bus ends this stream the same way.
             */
            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable) {
                emitter.onError(e)
            }

            override fun onNext(o: IntegerValue?) {
                useCase.emit(emitter, o)
            }
        }

        private class CancelAction(
            private val useCase: EventUseCase<IntegerValue?>,
            private val subscription: Subscription
        ) : Cancellable {

            /**
             * Leaving the subscription on the bus would keep it calling this subscriber after the
             * stream has ended.
             */
            override fun cancel() {
                useCase.eventBus.unsubscribe(IntegerValue::class.java, subscription)
            }
        }
    }

    companion object {
        private const val TAG: String = "MonitorViewTypeUpdateTask"
    }
}
