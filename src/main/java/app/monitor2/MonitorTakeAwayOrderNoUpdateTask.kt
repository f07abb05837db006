/*
 * Exposes IntegerCounter events from the EventBus as an Observable. Each subscription registers
 * its own bus subscriber, which forwards items, completion and errors to the emitter. Cancellation
 * removes that registration. Items pass through emit, which logs the counter value before
 * forwarding it. BUFFER mode holds items until the downstream requests them.
 */
package app.monitor2

import domain.usecase.EventUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.wrappers.IntegerCounter
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable

class MonitorTakeAwayOrderNoUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<IntegerCounter?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * A new bus registration is made for each subscriber when it subscribes.
     */
    override fun buildUseCaseObservable(): Observable<IntegerCounter?> {
        return Observable.create(
            BusSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Logs "null" when the counter itself is null and still forwards it.
     */
    public override fun emit(emitter: Emitter<IntegerCounter?>, counter: IntegerCounter?) {
        AppLog.info(TAG, "monitorTakeAwayOrderUpdateTask success, " + counter?.value)
        emitter.onNext(counter)
    }

    private class BusSubscribe internal constructor(private val useCase: EventUseCase<IntegerCounter?>) :
        Action1<Emitter<IntegerCounter?>> {

        override fun call(emitter: Emitter<IntegerCounter?>) {
            val subscription = useCase.eventBus.subscribe(IntegerCounter::class.java, BusSubscriber(
                useCase, emitter))
            // Unsubscribing downstream triggers CancelAction, which removes this bus subscriber.
            emitter.setCancellation(CancelAction(
                useCase, subscription))
        }

        private class BusSubscriber internal constructor(
            private val useCase: EventUseCase<IntegerCounter?>,
            private val emitter: Emitter<IntegerCounter?>
        ) : Subscriber<IntegerCounter?>() {

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable) {
                emitter.onError(e)
            }

            override fun onNext(o: IntegerCounter?) {
                // Delegates to useCase.emit so that every item is logged before it reaches the
                // emitter.
                useCase.emit(emitter, o)
            }
        }

        private class CancelAction internal constructor(
            private val useCase: EventUseCase<IntegerCounter?>,
            private val subscription: Subscription
        ) : Cancellable {

            override fun cancel() {
                // Must use the same class key, IntegerCounter, as the subscribe call.
                useCase.eventBus.unsubscribe(IntegerCounter::class.java, subscription)
            }
        }
    }

    companion object {

        private val TAG: String = "MonitorTakeAwayOrderNoUpdateTask"
    }
}
