/*
 * Stops the host role. It can first update a flag through the host service handler using
 * forceStop. When that reports true, it switches the shared SlaveConnectionTask to close mode and
 * runs it to drop the TCP connection, and only the first result is emitted.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.FeatureFlagService
import app.report.AppLog
import rx.Observable
import schedulers.MainSchedulerProvider
import app.task.BaseTask

class StopHostTask(
    private val hostServiceHandler: FeatureFlagService,
    private val tcpConnectionTask: SlaveConnectionTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private var forceStop = false
    private var useHostService = true

    fun buildStopObservable(): Observable<Boolean> {
        // With useHostService false, the flag update is skipped and the close step always runs.
        val hostService = if (useHostService)
            hostServiceHandler.updateFlag(forceStop).observeOn(MainSchedulerProvider.io())
        else Observable.just(true)


        return hostService.flatMap {
            if (it) {
                // reset sets checkConnecting back to true, so setCheckConnecting(false) must come
                // after it to select the close path.
                tcpConnectionTask.reset()
                tcpConnectionTask.setCheckConnecting(false)
                tcpConnectionTask.buildObservable()
            } else {
                AppLog.warning("StopHostTask Failed.")
                Observable.just(false)
            }
        }.take(1)
    }

    override fun buildObservable(): Observable<Boolean> {
        return buildStopObservable()
    }

    fun setForceStop(forceStop: Boolean) {
        this.forceStop = forceStop
    }

    fun setUseHostService(useHostService: Boolean) {
        this.useHostService = useHostService
    }
}
