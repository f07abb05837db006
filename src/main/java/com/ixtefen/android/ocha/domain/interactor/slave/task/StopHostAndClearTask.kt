/*
 * Stops the host through StopHostTask and, if keepConnection is set and the stop succeeded, writes
 * an empty HostInfo to the store. The three flags are mutable state read when the observable is
 * built. clearHostInfo becomes StopHostTask's force-stop setting and restartAfterStop its
 * use-host-service setting. Set them before buildObservable, and call reset afterwards to restore
 * the defaults.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.data.service.JalraTroService
import host.model.HostInfo
import rx.Observable
import rx.functions.Func1
import app.task.BaseTask

class StopHostAndClearTask(
    private val hostInfoStore: JalraTroService,
    private val stopHostTask: StopHostTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private var keepConnection = true
    private var clearHostInfo = false
    private var restartAfterStop = true

    public override fun buildObservable(): Observable<Boolean> {
        val keep = keepConnection
        // The flags are pushed into the injected StopHostTask at build time, so changing them
        // after building has no effect on this stream.
        stopHostTask.setForceStop(clearHostInfo)
        stopHostTask.setUseHostService(restartAfterStop)
        return stopHostTask.buildStopObservable()
            .concatMap(Func1<Boolean, Observable<Boolean>> { result -> handleStopResult(keep, this, result) })
    }

    fun reset() {
        keepConnection = true
        clearHostInfo = false
        restartAfterStop = true
    }

    fun setClearHostInfo(clearHostInfo: Boolean) {
        this.clearHostInfo = clearHostInfo
    }

    fun setRestartAfterStop(restartAfterStop: Boolean) {
        this.restartAfterStop = restartAfterStop
    }

    fun setKeepConnection(keepConnection: Boolean) {
        this.keepConnection = keepConnection
    }

    // Once the host has stopped, the stored host info is replaced by an empty one
    private fun handleStopResult(keep: Boolean, task: StopHostAndClearTask, result: Boolean): Observable<Boolean> {
        // With keepConnection false, the stop result is passed through and the store is left
        // alone.
        if (!keep) {
            return Observable.just(result)
        }
        // Example: keep true and result true emits the store's answer, while result false emits
        // false without touching the store.
        return if (result) task.hostInfoStore.hasCartStateChanged(
            HostInfo("", 0, 0, 0)
        ) else Observable.just(result)
    }

}
