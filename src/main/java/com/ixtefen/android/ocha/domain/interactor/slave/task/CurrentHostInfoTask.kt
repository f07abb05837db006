/*
 * Builds one HostInfo snapshot from the proxy repository's current host IP, port and name and its
 * pending-sync state, then emits it once.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import host.model.HostInfo
import rx.Observable
import app.pos.PosRepository
import app.task.BaseTask

class CurrentHostInfoTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<HostInfo>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<HostInfo> {
        // The repository is read when the observable is built, not when it is subscribed; the
        // third argument is always 1, and the fourth is 1 only while a sync is pending.
        val info = HostInfo(
            tcpClientProxyService.getHostIp(),
            tcpClientProxyService.getHostPort(),
            1,
            if (tcpClientProxyService.hasPendingSync()) 1 else 0,
            tcpClientProxyService.getHostName()
        )
        return Observable.just(info)
    }

}
