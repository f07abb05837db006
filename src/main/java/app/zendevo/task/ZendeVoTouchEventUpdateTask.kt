package app.zendevo.task

import app.zendevo.ad2.IntegerHolder
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.task.BaseTask
import rx.Observable

/**
 * Posts a touch type on the event bus as an IntegerHolder, so that monitors registered for
 * IntegerHolder, such as MonitorZendeVoTouchEventTask, receive it.
 */
class ZendeVoTouchEventUpdateTask(
    _eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Int>(batchExecutor, postExecutionThread) {
    private var touchType = 0
    private val eventBus: EventBus = _eventBus

    override fun buildObservable(): Observable<Int> {
        // Observable.just captures touchType when the observable is built, so setTouchType must be
        // called before execution for the new value to be posted.
        return Observable.just(touchType).doOnNext {
            postTouchEvent(it)
        }
    }

    private fun postTouchEvent(integer: Int) {
        AppLog.info("ZendeVoTouchEventUpdateTask, post zendeVoTouchEventUpdateTask, $touchType")
        // The posted value is read from the field, not from the argument.
        eventBus.post(IntegerHolder(touchType))
    }

    /**
     * Only stored here; nothing is posted until the task runs again.
     */
    fun setTouchType(touchType: Int) {
        this.touchType = touchType
    }

    companion object
}
