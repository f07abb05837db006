/*
 * Reads the stored host info and, if it describes an enabled host that is not marked previous,
 * loads that host's IP, port and name into the injected SlaveConnectionTask and returns its
 * connection stream. In every other case the chain emits true without trying to connect.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.data.service.JalraTroService
import host.model.HostInfo
import rx.Observable
import rx.functions.Func1
import app.task.BaseTask

class HostInfoConnectTask(
    private val hostInfoStore: JalraTroService,
    private val slaveConnectionTask: SlaveConnectionTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Boolean> {
        // concatMap handles each stored value in turn, so a second value cannot start connecting
        // before the first connection stream completes.
        return hostInfoStore.getCartState()
            .concatMap(Func1<HostInfo?, Observable<Boolean>> { hostInfo ->
                connectFromHostInfo(
                    this,
                    hostInfo
                )
            })
    }

    private fun connectFromHostInfo(
        task: HostInfoConnectTask,
        hostInfo: HostInfo?
    ): Observable<Boolean> {
        // Null, disabled or previous host info means there is nothing to connect to, so the chain
        // emits true rather than an error.
        if (hostInfo == null || !hostInfo.isEnabled || hostInfo.isPrevious) {
            return Observable.just(true)
        }
        // reset is called before the setters, so whatever it clears cannot wipe the IP, port and
        // name set just below.
        task.slaveConnectionTask.reset()
        task.slaveConnectionTask.setIp(hostInfo.hostIP)
        task.slaveConnectionTask.setPort(hostInfo.hostPort)
        task.slaveConnectionTask.setHostName(hostInfo.hostName)
        task.slaveConnectionTask.setCheckConnecting(true)
        return task.slaveConnectionTask.buildObservable()
    }

}
