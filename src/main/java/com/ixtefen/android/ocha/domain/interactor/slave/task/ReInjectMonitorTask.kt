/*
 * Streams each ObjectRule event delivered through the cache inherited from ProvidedTask, logging a
 * warning with the rule's value and passing the event on unchanged. It follows the same pattern as
 * HostRecoverMonitorTask. A Subscriber is registered for each subscription, events are buffered
 * under backpressure, and cancelling the stream removes the registration.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.model.holder.ObjectRule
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
) : ProvidedTask<ObjectRule>(eventBus, batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<ObjectRule> {
        // BUFFER mode keeps rules that arrive faster than downstream requests them, instead of
        // dropping them.
        return Observable.create<ObjectRule>(
            Action1<Emitter<ObjectRule>> { emitter -> subscribeEvents(this, emitter) },
            Emitter.BackpressureMode.BUFFER
        ).map(Func1<ObjectRule, ObjectRule> { event ->
            logAndPassEvent(
                event
            )
        })
    }

    private fun subscribeEvents(
        task: ReInjectMonitorTask,
        emitter: Emitter<ObjectRule>
    ) {
        val subscription = task.cache.subscribe(
            ObjectRule::class.java,
            object : Subscriber<ObjectRule?>() {
                override fun onCompleted() {
                    emitter.onCompleted()
                }

                // A null error is ignored, which leaves the stream open.
                override fun onError(e: Throwable?) {
                    if (e != null) {
                        emitter.onError(e)
                    }
                }

                // Null rules are skipped, so the map step never receives null.
                override fun onNext(value: ObjectRule?) {
                    if (value != null) {
                        emitter.onNext(value)
                    }
                }
            })
        // Runs when downstream unsubscribes, so each subscription removes only the Subscriber it
        // registered.
        emitter.setCancellation(Cancellable { unsubscribeEvents(task, subscription) })
    }

    private fun unsubscribeEvents(
        task: ReInjectMonitorTask,
        subscription: Subscription?
    ) {
        task.cache.unsubscribe(ObjectRule::class.java, subscription)
    }

    private fun logAndPassEvent(
        event: ObjectRule
    ): ObjectRule {
        AppLog.warning("ReInject Monitor found HOST Slave Event notify, need auto reInject logic OR exit host server " + event.value + " -----> ")
        return event
    }
}
