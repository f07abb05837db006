/*
 * Turns HostInfoChangedEvent posts, reached through the cache inherited from ProvidedTask, into a
 * stream of the HostInfo each event carries. Subscribing registers a Subscriber for that event
 * class with the cache. Unsubscribing from the returned stream removes that registration through
 * the emitter's cancellation. Each event logs a warning before its host info is passed on.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.model.holder.HostInfoChangedEvent
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import host.model.HostInfo
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable
import rx.functions.Func1
import app.task.ProvidedTask
import app.report.AppLog

class HostRecoverMonitorTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<HostInfo?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER mode queues events that arrive before downstream requests them, so none are dropped;
     * the map then logs and unwraps each event.
     */
    override fun buildObservable(): Observable<HostInfo?> {
        return Observable.create<HostInfoChangedEvent>(
            Action1<Emitter<HostInfoChangedEvent>> { emitter ->
                subscribeHostInfoEvents(
                    this,
                    emitter
                )
            },
            Emitter.BackpressureMode.BUFFER
        )
            .map(Func1<HostInfoChangedEvent, HostInfo?> { event ->
                logAndExtractHostInfo(
                    event
                )
            })
    }

    private fun subscribeHostInfoEvents(
        task: HostRecoverMonitorTask,
        emitter: Emitter<HostInfoChangedEvent>
    ) {
        // Each subscription to the returned stream registers its own Subscriber, so two
        // subscribers mean two registrations with the cache.
        val subscription = task.cache.subscribe(
            HostInfoChangedEvent::class.java,
            object : Subscriber<HostInfoChangedEvent?>() {
                override fun onCompleted() {
                    emitter.onCompleted()
                }

                // A null error is not forwarded, so the stream stays open in that case.
                override fun onError(e: Throwable?) {
                    if (e != null) {
                        emitter.onError(e)
                    }
                }

                // Null events are skipped, but the hostInfo inside a non-null event can still be
                // null.
                override fun onNext(value: HostInfoChangedEvent?) {
                    if (value != null) {
                        emitter.onNext(value)
                    }
                }
            })
        // Runs when downstream unsubscribes, so each subscription removes exactly the Subscriber
        // it registered.
        emitter.setCancellation(Cancellable {
            unsubscribeHostInfoEvents(
                task,
                subscription
            )
        })
    }

    private fun unsubscribeHostInfoEvents(
        task: HostRecoverMonitorTask,
        subscription: Subscription?
    ) {
        task.cache.unsubscribe(HostInfoChangedEvent::class.java, subscription)
    }

    private fun logAndExtractHostInfo(
        event: HostInfoChangedEvent
    ): HostInfo? {
        AppLog.warning("HostRecoverMonitorTask found HOST INFO Event notify, need re-loading or re-connection " + event.hostInfo + " -----> ")
        // The result may be null, which is why the task emits HostInfo?.
        return event.hostInfo
    }


}
