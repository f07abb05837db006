/*
 * Turns CartHolder events posted on the EventBus into an Observable. Each subscription registers
 * its own bus subscriber, which forwards items, completion and errors to the emitter. Cancelling
 * unregisters that subscriber. Every item passes through emit, which logs and forwards it. BUFFER
 * mode queues items the downstream has not yet requested.
 */
package app.monitor2

import domain.usecase.EventUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.report.AppLog
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable

class MonitorStagingCartUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<CartHolder?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BusSubscribe runs once per subscriber, so every subscriber gets a separate bus registration.
     */
    override fun buildUseCaseObservable(): Observable<CartHolder?> {
        return Observable.create(
            BusSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    public override fun emit(emitter: Emitter<CartHolder?>, cartHolder: CartHolder?) {
        AppLog.info(TAG, "monitorStagingCartUpdateTask success")
        emitter.onNext(cartHolder)
    }

    private class BusSubscribe(private val useCase: EventUseCase<CartHolder?>) :
        Action1<Emitter<CartHolder?>> {
        override fun call(emitter: Emitter<CartHolder?>) {
            val subscription = useCase.eventBus.subscribe(CartHolder::class.java, BusSubscriber(
                useCase, emitter))
            // Ties the bus registration to the emitter, so downstream unsubscription removes the
            // bus subscriber.
            emitter.setCancellation(CancelAction(
                useCase, subscription))
        }

        private class BusSubscriber(
            private val useCase: EventUseCase<CartHolder?>,
            private val emitter: Emitter<CartHolder?>
        ) : Subscriber<CartHolder?>() {

            public override fun onCompleted() {
                emitter.onCompleted()
            }

            public override fun onError(e: Throwable) {
                emitter.onError(e)
            }

            /**
             * Items go through useCase.emit, which here is the logging override above, rather than
             * straight to the emitter.
             */
            public override fun onNext(o: CartHolder?) {
                useCase.emit(emitter, o)
            }
        }

        private class CancelAction(
            private val useCase: EventUseCase<CartHolder?>,
            private val subscription: Subscription
        ) : Cancellable {

            public override fun cancel() {
                // Removes only the registration created in call, using the CartHolder class it was
                // registered under.
                useCase.eventBus.unsubscribe(CartHolder::class.java, subscription)
            }
        }
    }

    companion object {
        private const val TAG: String = "MonitorStagingCartUpdateTask"
    }
}
