/*
 * Asks the POS repository to discard the failed print requests for the client ids set beforehand,
 * and emits its Boolean result.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.PosRepository
import app.task.BaseTask
import rx.Observable

class PrinterStatusCheckTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * The list is empty until setClientIds is called, and it is kept by reference, not copied.
     */
    private var clientIds = ArrayList<String>()

    fun setClientIds(idList: ArrayList<String>) {
        clientIds = idList
    }

    override fun buildObservable(): Observable<Boolean> {
        return tcpClientProxyService.discardFailedPrints(clientIds)
    }
}
