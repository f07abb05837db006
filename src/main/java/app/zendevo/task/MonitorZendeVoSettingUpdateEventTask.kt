/*
 * Exposes bus posts of ZendeVoAdSettingResult as an RxJava 1 Observable that buffers under
 * backpressure. Each subscriber triggers ZendeVoSettingOnSubscribe, which adds one
 * ZendeVoSettingSubscriber to the bus keyed by the result class and hands the emitter a
 * ZendeVoSettingUnsubscriber holding the bus Subscription. Items pass from the bus subscriber into
 * the task's emit, which logs and forwards them, while completion and errors go straight to the
 * emitter.
 */
package app.zendevo.task

import app.zendevo.ad2.ZendeVoAdSettingResult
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
 * Streams every ZendeVoAdSettingResult posted on the event bus for as long as the subscription
 * lives; it never completes by itself.
 */
class MonitorZendeVoSettingUpdateEventTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<ZendeVoAdSettingResult>(eventBus, batchExecutor, postExecutionThread) {
    /**
     * BUFFER backpressure holds values the downstream has not yet requested; if four settings
     * arrive before any request, all four are kept and delivered in order once requested.
     */
    override fun buildObservable(): Observable<ZendeVoAdSettingResult> {
        return Observable.create(
            ZendeVoSettingOnSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Invoked by ZendeVoSettingSubscriber.onNext for every posted setting; the value, null
     * included, reaches the emitter unchanged after the log line.
     */
    override fun emit(
        emitter: Emitter<ZendeVoAdSettingResult>,
        value: ZendeVoAdSettingResult?
    ) {
        AppLog.info("monitorZendeVoSettingUpdateEventTask, monitorZendeVoSettingUpdateEventTask success")
        emitter.onNext(value)
    }

    // Registers on the event bus per emitter and unregisters when the emitter is cancelled.
    class ZendeVoSettingOnSubscribe(private val eventUseCase: EventUseCase<ZendeVoAdSettingResult>) :
        Action1<Emitter<ZendeVoAdSettingResult>> {
        override fun call(emitter: Emitter<ZendeVoAdSettingResult>) {
            subscribe(emitter)
        }

        /**
         * One bus registration is created per observable subscriber, so each subscriber gets its
         * own copy of every posted event.
         */
        private fun subscribe(emitter: Emitter<ZendeVoAdSettingResult>) {
            val subscription: Subscription =
                eventUseCase.eventBus.subscribe(
                    ZendeVoAdSettingResult::class.java,
                    ZendeVoSettingSubscriber(eventUseCase, emitter),
                )

            // The Subscription must be kept for cancellation, because the bus removes a
            // registration by class key and this handle.
            emitter.setCancellation(ZendeVoSettingUnsubscriber(eventUseCase, subscription))
        }

        private class ZendeVoSettingSubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdSettingResult>,
            private val emitter: Emitter<ZendeVoAdSettingResult>
        ) : Subscriber<ZendeVoAdSettingResult>() {

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                emitter.onError(e)
            }

            /**
             * Calls back into the task so its emit override decides what the emitter gets.
             */
            override fun onNext(o: ZendeVoAdSettingResult?) {
                eventUseCase.emit(emitter, o)
            }
        }

        private class ZendeVoSettingUnsubscriber(
            private val eventUseCase: EventUseCase<ZendeVoAdSettingResult>,
            private val subscription: Subscription
        ) : Cancellable {
            /**
             * The class key here must stay the same as in subscribe, or the registration would not
             * be found.
             */
            override fun cancel() {
                eventUseCase.eventBus.unsubscribe(
                    ZendeVoAdSettingResult::class.java,
                    subscription
                )
            }
        }
    }

    /**
     * Holds nothing; emit writes its log text inline.
     */
    companion object
}
