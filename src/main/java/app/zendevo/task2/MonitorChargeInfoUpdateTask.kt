/*
 * Turns ZendeVoChargeInfoItem posts on the EventBus into an Observable. On subscription,
 * MonitorEmitterAction registers a MonitorSubscriber with the bus, and each posted item is routed
 * through emit to emitter.onNext. When the subscriber cancels, MonitorUnsubscribeAction removes
 * that bus registration. The helper classes reach the bus through the use case's eventBus
 * property, so they share the bus given to the constructor.
 */
package app.zendevo.task2

import app.taltavan.ZendeVoChargeInfoItem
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

class MonitorChargeInfoUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    EventUseCase<ZendeVoChargeInfoItem?>(eventBus, batchExecutor, postExecutionThread) {
    protected override fun prepareObservable(): Observable<ZendeVoChargeInfoItem?> {
        return Observable.create(
            MonitorChargeInfoUpdateTask.MonitorEmitterAction(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    override fun emit(
        emitter: Emitter<ZendeVoChargeInfoItem?>,
        event: ZendeVoChargeInfoItem?
    ) {
        // Each bus item, including a null one, is forwarded as onNext; no completion or error is
        // ever sent from here.
        AppLog.info("MonitorChargeInfoUpdateTask, monitorChargeInfoUpdateTask success")
        emitter.onNext(event)
    }

    private class MonitorEmitterAction(
        private val useCase: EventUseCase<ZendeVoChargeInfoItem?>
    ) :
        Action1<Emitter<ZendeVoChargeInfoItem?>> {
        override fun call(emitter: Emitter<ZendeVoChargeInfoItem?>) {
            // Each subscription to the Observable creates its own bus registration.
            val subscription = useCase.eventBus.subscribe(
                ZendeVoChargeInfoItem::class.java,
                MonitorChargeInfoUpdateTask.MonitorSubscriber(useCase, emitter)
            )
            // Registering the cancellation ties the bus subscription's lifetime to the Observable
            // subscription, so unsubscribing downstream stops bus delivery.
            emitter.setCancellation(
                MonitorChargeInfoUpdateTask.MonitorUnsubscribeAction(
                    useCase,
                    subscription
                )
            )
        }
    }

    private class MonitorSubscriber(
        private val useCase: EventUseCase<ZendeVoChargeInfoItem?>,
        private val emitter: Emitter<ZendeVoChargeInfoItem?>
    ) : Subscriber<ZendeVoChargeInfoItem?>() {
        // Completion is not passed on to the emitter
        override fun onCompleted() {
        }

        // Errors are not passed on to the emitter
        override fun onError(e: Throwable) {
        }

        override fun onNext(o: ZendeVoChargeInfoItem?) {
            // Delivery goes through the use case's emit rather than straight to the emitter.
            useCase.emit(emitter, o)
        }
    }

    private class MonitorUnsubscribeAction(
        private val useCase: EventUseCase<ZendeVoChargeInfoItem?>,
        private val subscription: Subscription
    ) : Cancellable {
        override fun cancel() {
            // This unregisters only the registration created for this emitter; other registrations
            // on the bus are left in place.
            useCase.eventBus.unsubscribe(ZendeVoChargeInfoItem::class.java, subscription)
        }
    }

    companion object
}
