/*
 * Wraps event-bus posts of IntegerHolder in an RxJava 1 Observable with buffered backpressure.
 * Because the bus is keyed by class, any IntegerHolder posted on it reaches this stream, whatever
 * its source. Each subscription to the observable runs ZendeVoTouchOnSubscribe, which registers a
 * ZendeVoTouchSubscriber and sets a ZendeVoTouchUnsubscriber as the emitter's cancellation; posted
 * values then pass through emit to the emitter.
 */
package app.zendevo.task

import app.zendevo.ad2.IntegerHolder
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import domain.usecase.EventUseCase
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable

/**
 * Streams every IntegerHolder posted on the event bus, including touch types from
 * ZendeVoTouchEventUpdateTask, until unsubscribed.
 */
class MonitorZendeVoTouchEventTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<IntegerHolder>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER queues touch values the downstream has not requested yet, so a burst of three touches
     * against one outstanding request leaves two queued rather than dropped.
     */
    override fun buildObservable(): Observable<IntegerHolder> {
        return Observable.create(
            ZendeVoTouchOnSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Reached from ZendeVoTouchSubscriber.onNext for each posted holder; logs, then forwards the
     * holder unchanged, null included.
     */
    override fun emit(
        emitter: Emitter<IntegerHolder>,
        value: IntegerHolder?
    ) {
        AppLog.info("MonitorZendeVoTouchEventTask, monitorZendeVoTouchEventTask success")
        emitter.onNext(value)
    }

    // Registers on the event bus per emitter and unregisters when the emitter is cancelled.
    class ZendeVoTouchOnSubscribe(private val eventUseCase: EventUseCase<IntegerHolder>) :
        Action1<Emitter<IntegerHolder>> {
        override fun call(emitter: Emitter<IntegerHolder>) {
            subscribe(emitter)
        }

        /**
         * Each observable subscriber gets its own bus registration, so events fan out to all of
         * them.
         */
        private fun subscribe(emitter: Emitter<IntegerHolder>) {
            val subscription: Subscription =
                eventUseCase.eventBus.subscribe(
                    IntegerHolder::class.java,
                    ZendeVoTouchSubscriber(eventUseCase, emitter),
                )

            // The bus Subscription is kept so that cancelling the emitter removes exactly this
            // registration.
            emitter.setCancellation(ZendeVoTouchUnsubscriber(eventUseCase, subscription))
        }

        private class ZendeVoTouchSubscriber(
            private val eventUseCase: EventUseCase<IntegerHolder>,
            private val emitter: Emitter<IntegerHolder>
        ) : Subscriber<IntegerHolder>() {

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                emitter.onError(e)
            }

            /**
             * Passes through the task's emit so its logging runs before the emitter gets the
             * value.
             */
            override fun onNext(o: IntegerHolder?) {
                eventUseCase.emit(emitter, o)
            }
        }

        private class ZendeVoTouchUnsubscriber(
            private val eventUseCase: EventUseCase<IntegerHolder>,
            private val subscription: Subscription
        ) : Cancellable {
            override fun cancel() {
                // The same class key as in subscribe is needed for the bus to match the
                // registration.
                eventUseCase.eventBus.unsubscribe(
                    IntegerHolder::class.java,
                    subscription
                )
            }
        }
    }

    companion object
}
