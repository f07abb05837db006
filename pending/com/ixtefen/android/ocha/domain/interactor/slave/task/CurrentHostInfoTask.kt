package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import hostmodel.ShopHostInfo
import rx.Observable
import app.pos.PosRepository
import app.task.BaseTask

class CurrentHostInfoTask(
    private val tcpClientProxyService: PosRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ShopHostInfo>(batchExecutor, postExecutionThread) {

    /**
     * The third field is always 1, and the fourth is 1 only while a sync is pending, else 0.
     */
    override fun a(): Observable<ShopHostInfo> {
        val info = ShopHostInfo(
            tcpClientProxyService.getDeviceId(),
            tcpClientProxyService.getConnectionState(),
            1,
            if (tcpClientProxyService.hasPendingSync()) 1 else 0,
            tcpClientProxyService.getHostName()
        )
        return Observable.just(info)
    }

}
