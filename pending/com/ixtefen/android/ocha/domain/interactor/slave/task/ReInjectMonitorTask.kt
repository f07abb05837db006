package com.ixtefen.android.ocha.domain.interactor.slave.task

import event.HostSlaveEvent
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1
import rx.functions.Cancellable
import rx.functions.Func1
import app.task.ProvidedTask
import app.report.AppLog

class ReInjectMonitorTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<HostSlaveEvent>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER mode keeps every bus event queued if the downstream is slow, so no host-slave event
     * is dropped.
     */
    override fun a(): Observable<HostSlaveEvent> {
        return Observable.create<HostSlaveEvent>(
            Action1<Emitter<HostSlaveEvent>> { emitter -> subscribeEvents(this, emitter) },
            Emitter.BackpressureMode.BUFFER
        ).map(Func1<HostSlaveEvent, HostSlaveEvent> { event ->
            logAndPassEvent(
                event
            )
        })
    }

    private fun subscribeEvents(
        task: ReInjectMonitorTask,
        emitter: Emitter<HostSlaveEvent>
    ) {
        // Null events and null errors from the bus are skipped, because the emitter cannot carry
        // null.
        val subscription = task.cache.subscribe(
            HostSlaveEvent::class.java,
            object : Subscriber<HostSlaveEvent?>() {
                override fun onCompleted() {
                    emitter.onCompleted()
                }

                override fun onError(e: Throwable?) {
                    if (e != null) {
                        emitter.onError(e)
                    }
                }

                override fun onNext(value: HostSlaveEvent?) {
                    if (value != null) {
                        emitter.onNext(value)
                    }
                }
            })
        // Cancelling the stream removes the bus subscription; without this the subscriber would
        // stay registered after the consumer goes away.
        emitter.setCancellation(Cancellable { unsubscribeEvents(task, subscription) })
    }

    private fun unsubscribeEvents(
        task: ReInjectMonitorTask,
        subscription: Subscription?
    ) {
        task.cache.unsubscribe(HostSlaveEvent::class.java, subscription)
    }

    private fun logAndPassEvent(
        event: HostSlaveEvent
    ): HostSlaveEvent {
        // Logs every event, then passes it through unchanged.
        AppLog.warning("ReInject Monitor found HOST Slave Event notify, need auto reInject logic OR exit host server " + event.a + " -----> ")
        return event
    }
}
