/*
 * A task that keeps the screen type passed to setScreen. Each run emits it, logs it and posts it
 * on the event bus wrapped in IntegerValue. The value starts at 0 and persists between runs, so a
 * run with no setScreen call posts 0 or the last value set.
 */
package zendevo

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.task.BaseTask
import app.wrappers.IntegerValue
import rx.Observable

/**
 * Posts the cashier's current screen (a ZendeVoViewType id) on the event bus as an IntegerValue,
 * where MonitorViewTypeUpdateTask listens, so the customer screen follows it.
 */
class ZendeVoController(
    _eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Int>(batchExecutor, postExecutionThread) {
    private var screenType = 0
    private val eventBus: EventBus = _eventBus

    override fun buildObservable(): Observable<Int> {
        // screenType is read when the observable is built, not when it is subscribed.
        return Observable.just(screenType).doOnNext { postViewType(it) }
    }

    private fun postViewType(viewType: Int) {
        AppLog.info("ZendeVoController", "post view type update, $viewType")
        eventBus.post(IntegerValue(viewType))
    }

    fun setScreen(screenType: Int) {
        this.screenType = screenType
    }
}
