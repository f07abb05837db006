/*
 * Turns event-bus deliveries of ZendeVoAdTextsResult into an RxJava 1 Observable for the
 * EventUseCase framework. Each subscription to the observable runs UserAdDataOnSubscribe, which
 * puts a fresh UserAdDataSubscriber on the bus and attaches a Cancellable that removes that
 * registration again. Every bus event then travels subscriber onNext, then emit, then emitter
 * onNext, so emit is the one place where values are logged and handed on.
 */
package app.zendevo.task

import app.zendevo.ad2.ZendeVoAdTextsResult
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
 * Streams every ZendeVoAdTextsResult posted on the event bus until unsubscribed; it never
 * completes by itself.
 */
class MonitorUserAdDataUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<ZendeVoAdTextsResult>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER keeps every value: if three events arrive while the downstream has requested one, the
     * other two wait in the emitter until more is requested, rather than being dropped or raising
     * an error.
     */
    override fun buildObservable(): Observable<ZendeVoAdTextsResult> {
        return Observable.create(
            UserAdDataOnSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Called from UserAdDataSubscriber.onNext for each bus event, so overriding it changes what
     * every live emitter receives; the value is passed on unchanged, null included.
     */
    override fun emit(
        emitter: Emitter<ZendeVoAdTextsResult>,
        value: ZendeVoAdTextsResult?
    ) {
        AppLog.info(TAG, "monitorUserAdDataUpdateTask success")
        emitter.onNext(value)
    }

    // Registers on the event bus per emitter and unregisters when the emitter is cancelled.
    class UserAdDataOnSubscribe(private val eventUseCase: EventUseCase<ZendeVoAdTextsResult>) :
        Action1<Emitter<ZendeVoAdTextsResult>> {
        override fun call(emitter: Emitter<ZendeVoAdTextsResult>) {
            subscribe(emitter)
        }

        /**
         * Each call makes its own bus registration, so two subscribers to the observable mean two
         * registrations and each event reaches both.
         */
        private fun subscribe(emitter: Emitter<ZendeVoAdTextsResult>) {
            val subscription: Subscription =
                eventUseCase.eventBus.subscribe(
                    ZendeVoAdTextsResult::class.java,
                    UserAdDataSubscriber(eventUseCase, emitter),
                )

            // The Subscription returned by the bus is the handle that later removes exactly this
            // registration.
            emitter.setCancellation(UserAdDataUnsubscriber(eventUseCase, subscription))
        }

        private class UserAdDataSubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdTextsResult>,
            private val emitter: Emitter<ZendeVoAdTextsResult>
        ) : Subscriber<ZendeVoAdTextsResult>() {

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                emitter.onError(e)
            }

            /**
             * Routed through eventUseCase.emit rather than emitter.onNext so that the task's
             * logging runs for each value.
             */
            override fun onNext(o: ZendeVoAdTextsResult?) {
                eventUseCase.emit(emitter, o)
            }
        }

        private class UserAdDataUnsubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdTextsResult>,
            private val subscription: Subscription
        ) : Cancellable {
            override fun cancel() {
                // The class key must match the one passed to subscribe for the bus to find this
                // registration.
                eventUseCase.eventBus.unsubscribe(
                    ZendeVoAdTextsResult::class.java, subscription
                )
            }
        }
    }

    /**
     * Used only as the log tag in emit.
     */
    companion object {
        private const val TAG = "monitorUserAdDataUpdateTask"
    }
}
