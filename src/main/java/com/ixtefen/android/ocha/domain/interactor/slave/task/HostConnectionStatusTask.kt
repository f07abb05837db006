/*
 * Passes the proxy repository's connection-status stream through unchanged, inside a BaseTask
 * built with the given background executor and scheduler provider.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import rx.Observable
import app.pos.PosRepository
import app.task.BaseTask

class HostConnectionStatusTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<HostConnectionStatus>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<HostConnectionStatus> {
        // No mapping or filtering is applied here, so the values, errors and completion come
        // straight from the repository.
        return tcpClientProxyService.observeConnectionStatus()
    }

}
