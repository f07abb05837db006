/*
 * A task that holds the order member data passed to setOrder. Each run emits that data and posts
 * it on the event bus. The order stays stored after a run, so later runs post it again until
 * setOrder replaces it. A null order is still emitted but posts nothing.
 */
package zendevo

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.model.OrderMemberData
import app.report.AppLog
import app.task.BaseTask
import rx.Observable

/**
 * Posts the member data of the order being charged on the event bus (wrapped in
 * app.wrappers.OrderMemberData), where MonitorOrderMemberDataUpdateTask listens for the customer
 * screen.
 */
class PendingOrderStore(
    _eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<OrderMemberData?>(batchExecutor, postExecutionThread) {
    private var order: OrderMemberData? = null
    private val eventBus: EventBus = _eventBus

    override fun buildObservable(): Observable<OrderMemberData?> {
        // The order is read when buildObservable runs, so a setOrder call made after that does not
        // change what this run posts.
        return Observable.just(order).doOnNext { postOrder(it) }
    }

    private fun postOrder(order: OrderMemberData?) {
        // A null order posts nothing.
        if (order != null) {
            AppLog.info("PendingOrderStore", "post order member data update event")
            eventBus.post(app.wrappers.OrderMemberData(order))
        }
    }

    fun setOrder(order: OrderMemberData?) {
        this.order = order
    }
}
