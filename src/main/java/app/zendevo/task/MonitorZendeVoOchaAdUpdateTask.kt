/*
 * Bridges event-bus posts of ZendeVoAdItemsResult into a buffered RxJava 1 Observable. Subscribing
 * to the observable runs ZendeVoOchaAdOnSubscribe once per subscriber, which registers a
 * ZendeVoOchaAdSubscriber on the bus and keeps the returned Subscription in a
 * ZendeVoOchaAdUnsubscriber set as the emitter's cancellation. Bus values reach the emitter only
 * through the task's emit, and terminal signals from the bus subscriber are forwarded as they are.
 */
package app.zendevo.task

import app.zendevo.ad2.ZendeVoAdItemsResult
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
 * Streams every ZendeVoAdItemsResult posted on the event bus until unsubscribed; the observable
 * has no end of its own.
 */
class MonitorZendeVoOchaAdUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<ZendeVoAdItemsResult>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * With BUFFER, events posted faster than the downstream requests are queued in the emitter;
     * for example five posts against a request of two leave three waiting, none lost.
     */
    override fun buildObservable(): Observable<ZendeVoAdItemsResult> {
        return Observable.create(
            ZendeVoOchaAdOnSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * The shared hook for every ZendeVoOchaAdSubscriber this task creates; it logs, then forwards
     * the value, null included, without changing it.
     */
    override fun emit(
        emitter: Emitter<ZendeVoAdItemsResult>,
        value: ZendeVoAdItemsResult?
    ) {
        AppLog.info(TAG, "monitorOchaAdUpdateTask success")
        emitter.onNext(value)
    }

    // Registers on the event bus per emitter and unregisters when the emitter is cancelled.
    class ZendeVoOchaAdOnSubscribe(private val eventUseCase: EventUseCase<ZendeVoAdItemsResult>) :
        Action1<Emitter<ZendeVoAdItemsResult>> {
        override fun call(emitter: Emitter<ZendeVoAdItemsResult>) {
            subscribe(emitter)
        }

        /**
         * Registration happens at subscribe time, so events posted on the bus before anyone
         * subscribes are never seen by this observable.
         */
        private fun subscribe(emitter: Emitter<ZendeVoAdItemsResult>) {
            val subscription: Subscription =
                eventUseCase.eventBus.subscribe(
                    ZendeVoAdItemsResult::class.java,
                    ZendeVoOchaAdSubscriber(eventUseCase, emitter),
                )

            // Ties the bus registration's lifetime to the emitter, so unsubscribing downstream
            // also stops deliveries from the bus.
            emitter.setCancellation(ZendeVoOchaAdUnsubscriber(eventUseCase, subscription))
        }

        private class ZendeVoOchaAdSubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdItemsResult>,
            private val emitter: Emitter<ZendeVoAdItemsResult>
        ) : Subscriber<ZendeVoAdItemsResult>() {

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                emitter.onError(e)
            }

            /**
             * Delegates to the task rather than the emitter so emit's logging applies to each
             * item.
             */
            override fun onNext(o: ZendeVoAdItemsResult?) {
                eventUseCase.emit(emitter, o)
            }
        }

        private class ZendeVoOchaAdUnsubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdItemsResult>,
            private val subscription: Subscription
        ) : Cancellable {
            override fun cancel() {
                // Uses the same class key as the registration, which the bus needs to locate and
                // drop this subscription.
                eventUseCase.eventBus.unsubscribe(
                    ZendeVoAdItemsResult::class.java,
                    subscription
                )
            }
        }
    }

    companion object {
        private const val TAG = "monitorZendeVoOchaAdUpdateTask"
    }
}
