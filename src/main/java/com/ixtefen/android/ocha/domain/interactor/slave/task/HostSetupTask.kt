/*
 * Listens to the feature-flag service's isConnecting stream on the background scheduler. For each
 * true value, when host info has been set, it hands that info to HostInfoFetchTask and returns
 * that task's stream; otherwise it emits false. setHostInfo must be called before buildObservable,
 * because the info is read while the observable is being built.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import host.model.HostInfo
import rx.Observable
import rx.functions.Func1
import schedulers.MainSchedulerProvider
import app.startup.HostInfoFetchTask
import app.pos.FeatureFlagService
import app.task.BaseTask
import app.report.AppLog

class HostSetupTask(
    private val hostServiceHandler: FeatureFlagService,
    private val updateShopHostInfoTask: HostInfoFetchTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private var hostInfo: HostInfo? = null

    public override fun buildObservable(): Observable<Boolean> {
        // Copied into a local, so a later setHostInfo call does not change a stream that has
        // already been built.
        val info = hostInfo
        return hostServiceHandler.isConnecting()
                .subscribeOn(MainSchedulerProvider.background())
                .flatMap(Func1<Boolean, Observable<Boolean>> { flag ->
                    handleSetupResult(
                        info,
                        this,
                        flag
                    )
                })
    }

    fun setHostInfo(hostInfo: HostInfo?) {
        this.hostInfo = hostInfo
    }

    private fun handleSetupResult(info: HostInfo?, task: HostSetupTask, flag: Boolean): Observable<Boolean> {
        AppLog.debug("Host Setup Task executed info: " + info + " with result " + flag)
        // Example: a true flag with no host info set gives false, and a false flag gives false
        // whatever the info.
        return if (flag && info != null) {
            // HostInfoFetchTask's own hostInfo is overwritten before its stream is built, so it
            // fetches for this host.
            task.updateShopHostInfoTask.hostInfo = info
            task.updateShopHostInfoTask.buildObservable()
        } else {
            Observable.just(false)
        }
    }

}
