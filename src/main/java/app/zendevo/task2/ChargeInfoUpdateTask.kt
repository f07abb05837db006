/*
 * Task that emits the ChargeState stored through setChargeInfo and, as a side effect, posts it on
 * the EventBus. setChargeInfo must be called before the task runs, because the observable reads
 * the field when it is prepared.
 */
package app.zendevo.task2

import app.taltavan.ZendeVoChargeInfoItem
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.task.BaseTask
import payment.ChargeState
import rx.Observable

/**
 * Publishes the stored charge state on the event bus as a ZendeVoChargeInfoItem, where
 * MonitorChargeInfoUpdateTask listens.
 */
class ChargeInfoUpdateTask(
    _eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    BaseTask<ChargeState?>(batchExecutor, postExecutionThread) {
    /**
     * Holds the value set by setChargeInfo; it is null until then.
     */
    private var zendeVoChargeInfo: ChargeState? = null
    private val eventBus: EventBus = _eventBus

    override fun prepareObservable(): Observable<ChargeState?> {
        // Observable.just captures the field's value when prepareObservable runs. Later calls to
        // setChargeInfo do not change an observable that already exists.
        return Observable.just(zendeVoChargeInfo).doOnNext { chargeInfo -> updateChargeInfo(chargeInfo) }
    }

    private fun updateChargeInfo(chargeInfo: ChargeState?) {
        // A null state is still emitted downstream, but nothing is posted on the bus.
        if (chargeInfo != null) {
            AppLog.info("ChargeInfoUpdateTask", "post charge info update event")
            eventBus.post(ZendeVoChargeInfoItem(chargeInfo))
        }
    }

    fun setChargeInfo(info: ChargeState?) {
        zendeVoChargeInfo = info
    }
}
