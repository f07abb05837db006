/*
 * Turns the integer value held in the shared cache into a stream of codes, and starts the logout
 * task when the session error code appears. buildObservable wraps a cache subscription in an
 * Observable that buffers values the consumer has not yet taken. The subscription is removed from
 * the cache when the stream is cancelled.
 */
package com.ixtefen.android.ocha.domain.interactor.login

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.IntegerHolder
import app.report.AppLog
import app.task.ProvidedTask
import rx.Emitter
import rx.Observable
import rx.Subscriber

class SessionMonitor(
    private val logoutTask: LogoutTask,
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<Int>(eventBus, batchExecutor, postExecutionThread) {
    override fun buildObservable(): Observable<Int> {
        return Observable.create<Int>({ emitter ->
            val subscription = cache.subscribe(IntegerHolder::class.java, object : Subscriber<IntegerHolder>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                // A null holder is sent on as 0, so downstream code never sees null, and 0 never
                // triggers a logout.
                override fun onNext(holder: IntegerHolder?) {
                    if (holder != null) {
                        emitter.onNext(holder.value)
                    } else {
                        emitter.onNext(0)
                    }
                }
            })
            emitter.setCancellation({ cache.unsubscribe(IntegerHolder::class.java, subscription) })
        }, Emitter.BackpressureMode.BUFFER).flatMap { t ->
            // 4 is the session error code that forces an automatic logout
            if (4 == t) {
                AppLog.warning("Session Monitor found Session Error exception , need auto logout task -----> ")
                // The kicked flag is set before the logout stream is built. Each logout result is
                // then mapped back to 4, so the stream stays typed as Int.
                logoutTask.setKicked(true)
                logoutTask.buildObservable().map { _ -> t }
            } else {
                Observable.just(t)
            }
        }
    }
}
