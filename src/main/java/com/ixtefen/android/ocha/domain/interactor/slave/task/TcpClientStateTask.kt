/*
 * Wraps the proxy repository's connected-devices query as a BaseTask built with the given
 * executors. Each build asks the repository again and returns its HostDeviceList stream as it is.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import host.model.HostDeviceList
import rx.Observable
import app.pos.PosRepository
import app.task.BaseTask

class TcpClientStateTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<HostDeviceList>(batchExecutor, postExecutionThread) {

    /**
     * Returns the proxy's list of devices connected to the host, unchanged.
     */
    override fun buildObservable(): Observable<HostDeviceList> {
        return tcpClientProxyService.getConnectedDevices()
    }
}
