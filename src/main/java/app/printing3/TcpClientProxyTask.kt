/*
 * Asks the POS repository to retry failed prints for the stored messages. Call setPendingMessages
 * before buildObservable, which passes the list held at that moment; that list is empty by
 * default.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.PosRepository
import app.task.BaseTask
import rx.Observable

class TcpClientProxyTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean>(
    batchExecutor, postExecutionThread
) {

    private var pendingMessages = arrayListOf<String>()

    override fun buildObservable(): Observable<Boolean> {
        return tcpClientProxyService.retryFailedPrints(pendingMessages)
    }

    /**
     * Stores the caller's list by reference, so later changes to it remain visible to the task.
     */
    fun setPendingMessages(messages: ArrayList<String>) {
        this.pendingMessages = messages
    }
}
