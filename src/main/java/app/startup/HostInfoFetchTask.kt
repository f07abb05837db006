/*
 * Wraps the service's hasCartStateChanged check on the host info held by the task as a BaseTask
 * that emits a Boolean.
 */
package app.startup

import app.data.service.JalraTroService
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import host.model.HostInfo
import rx.Observable

class HostInfoFetchTask(private val hostInfoDataStore: JalraTroService, batchExecutor: BackgroundExecutor,
                                postExecutionThread: SchedulerProvider) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * Must be set before buildObservable runs, because reading it unset throws.
     */
    lateinit var hostInfo: HostInfo

    public override fun buildObservable(): Observable<Boolean> {
        return hostInfoDataStore.hasCartStateChanged(hostInfo)
    }

}
