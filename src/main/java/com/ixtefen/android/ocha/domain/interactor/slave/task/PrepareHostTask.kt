/*
 * Brings the host side up. It loads the carts and a first batch of orders once each, then runs the
 * master database check-and-sync, and finally starts the host server through HostSetupTask. Before
 * starting it, the task hands over the host info given to setHostInfo, and the stream emits the
 * start task's first value.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.cart3.CartRepository
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import host.model.HostInfo
import app.log5.Logger3
import app.order.OrderDataStore
import app.report.AppLog
import rx.Observable
import app.startup.InitMasterDataBaseTask
import app.task.BaseTask

class PrepareHostTask(
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderDataStore,
    private val initMasterDBTask: InitMasterDataBaseTask,
    private val startHostTask: HostSetupTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private var hostInfo: HostInfo? = null
    private val TAG = "PrepareHostTask"
    private val pollCount = 100
    override fun buildObservable(): Observable<Boolean> {
        Logger3.debug(TAG, "PrepareHostTask executed. cartDataStore=%s, orderDataStore=%s", cartDataStore, orderDataStore)
        // This is read when the observable is built, so setHostInfo must be called before
        // buildObservable, and later calls do not change a stream that is already built.
        val hostInfo = this.hostInfo
        // Each source is cut to one item so that it completes, and takeLast(1) passes on a single
        // item only after both have finished, so the sync runs once. If both sources are empty,
        // nothing follows, and an error in either source ends the chain.
        return Observable.merge(
            cartDataStore.getCarts().take(1)
            , orderDataStore.queryOrdersSince(0, pollCount).take(1)
        ).takeLast(1)
            .flatMap {
                return@flatMap initMasterDBTask.checkAndSync()
            }.flatMap {
                startHostTask.setHostInfo(hostInfo)
                AppLog.debug("Host DB initialise done, begin to start host server... ${hostInfo?.hostIP}")
                startHostTask.buildObservable()
                    .take(1)
            }
    }

    fun setHostInfo(hostInfo: HostInfo?) {
        this.hostInfo = hostInfo
    }


}
