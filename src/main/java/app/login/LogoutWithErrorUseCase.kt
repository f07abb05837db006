/*
 * When subscribed, the stream posts errorCode, wrapped in an IntegerHolder, to the inherited cache
 * and then fails with throwable.
 */
package app.login

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.IntegerHolder
import app.task.ProvidedTask
import rx.Observable

/**
 * Posts [errorCode] on the event bus and then fails with [throwable].
 */
internal class LogoutWithErrorUseCase(eventBus: EventBus, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider)
    : ProvidedTask<Any>(eventBus, batchExecutor, postExecutionThread) {

    var errorCode: Int = 0
    lateinit var throwable: Throwable

    public override fun buildObservable(): Observable<Any> {
        return Observable.fromCallable {
            cache.post(IntegerHolder(errorCode))
            // throwable is lateinit and must be set before subscribing. If it is not set, the post
            // still happens and UninitializedPropertyAccessException is thrown instead.
            throw throwable
        }
    }
}
