/*
 * Counts orders through OrderDataStore.generateTakeAwayNo using a count and start date set
 * beforehand, and posts each emitted number to the event bus as an IntegerCounter before BaseTask
 * delivers it to subscribers.
 */
package app.cart.task

import app.order.OrderDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.task.BaseTask
import app.wrappers.IntegerCounter
import java.util.Date
import rx.Observable

class OrderCountUseCase(
    private val orderDataStore: OrderDataStore,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Int>(batchExecutor, postExecutionThread) {

    /**
     * Read only when buildObservable runs, so setCount and setStartDate must be called before the
     * task executes; the defaults are 0 and this object's creation time.
     */
    private var count: Int = 0

    private var startDate: Date = Date()

    private fun publishCount(integer: Int) {
        eventBus.post(IntegerCounter(integer))
    }

    override fun buildObservable(): Observable<Int> {
        return orderDataStore.generateTakeAwayNo(count, startDate).doOnNext { integer: Int? ->
            publishCount(
                integer!!.toInt()
            )
        }
    }

    public fun setCount(count: Int) {
        this.count = count
    }

    public fun setStartDate(startDate: Date) {
        this.startDate = startDate
    }
}
