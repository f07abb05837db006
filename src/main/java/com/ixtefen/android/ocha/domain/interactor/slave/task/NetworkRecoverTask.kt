/*
 * Reconnects to a host from the HostInfo and IP set beforehand. Missing or disabled host info ends
 * the stream with a single null. For a host marked previous, the task waits for the first
 * isEnabled value from the feature-flag service; any other host connects at once through
 * SlaveConnectionTask. Afterwards, a previous host whose IP differs from the given IP is written
 * back to the store with the new IP.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.data.service.JalraTroService
import host.model.HostInfo
import rx.Observable
import rx.functions.Func1
import schedulers.MainSchedulerProvider
import app.pos.FeatureFlagService
import app.task.BaseTask
import app.report.AppLog

class NetworkRecoverTask(
    private val hostServiceHandler: FeatureFlagService,
    private val hostInfoStore: JalraTroService,
    private val slaveConnectionTask: SlaveConnectionTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Any?>(batchExecutor, postExecutionThread) {

    private var hostInfo: HostInfo? = null
    private var hostIp: String? = null

    fun setHostIp(hostIp: String?) {
        this.hostIp = hostIp
    }

    fun setHostInfo(hostInfo: HostInfo?) {
        this.hostInfo = hostInfo
    }

    override fun buildObservable(): Observable<Any?> {
        // Both hostIp and hostInfo are captured when the observable is built, so later setter
        // calls do not affect it.
        val ip = hostIp
        return Observable.just(hostInfo)
                .concatMap(Func1<HostInfo?, Observable<Any?>> { info ->
                    reconnectIfChanged(
                        ip,
                        this,
                        info
                    )
                })
    }

    private fun reconnectIfChanged(
        hostIP: String?,
        task: NetworkRecoverTask,
        host: HostInfo?
    ): Observable<Any?> {
        // Host info that was never set ends the chain with one null.
        if (host == null) {
            return Observable.just(null)
        }
        val isMySelfHost = host.isPrevious
        val hostIpChanged = isMySelfHost && host.hostIP != hostIP
        AppLog.debug(
            "NetworkRecover DebugRecover get host info from server: " + host.isEnabled + ".  isMySelf Host: " + isMySelfHost
        )
        if (!host.isEnabled) {
            return Observable.just(null)
        }
        if (hostIpChanged) {
            // The HostInfo object is changed in place, so the connection below and the later store
            // write both use the new IP.
            host.hostIP = hostIP
        }
        // take(1) keeps only the first isEnabled value, so the connection is tried once rather
        // than on every flag change.
        return (if (isMySelfHost) task.hostServiceHandler.isEnabled()
            .take(1)
            .subscribeOn(MainSchedulerProvider.background()) else Observable.just(true))
            .take(1)
            .concatMap(Func1<Boolean, Observable<Boolean>> { flag -> connectToHost(host, task, flag) })
            .concatMap(Func1<Boolean, Observable<out Any?>> { flag2 ->
                updateHostIpIfChanged(
                    isMySelfHost, host, hostIpChanged, host, task,
                    flag2
                )
            })
    }

    private fun connectToHost(
        host: HostInfo,
        task: NetworkRecoverTask,
        flag: Boolean?
    ): Observable<Boolean> {
        AppLog.info("NetworkRecover DebugRecover slave begin to connect or reconnect the host- " + host.hostIP + "...")
        // reset comes first so it cannot undo the settings made for this host; the check flags are
        // both turned on for a reconnect.
        task.slaveConnectionTask.reset()
        task.slaveConnectionTask.setCheckConnecting(true)
        task.slaveConnectionTask.setPort(host.hostPort)
        task.slaveConnectionTask.setIp(host.hostIP)
        task.slaveConnectionTask.setHostName(host.hostName)
        task.slaveConnectionTask.setCheckBeforeConnect(true)
        return task.slaveConnectionTask.buildObservable()
    }

    private fun updateHostIpIfChanged(
        isMySelfHost: Boolean,
        host: HostInfo,
        hostIpChanged: Boolean,
        updatedHost: HostInfo,
        task: NetworkRecoverTask,
        flag: Boolean?
    ): Observable<out Any?> {
        // Only an enabled previous host whose IP changed is saved through hasCartStateChanged;
        // every other case emits true. Here host and updatedHost are the same object.
        if (!isMySelfHost || !host.isEnabled || !hostIpChanged) {
            return Observable.just(true)
        } else {
            AppLog.warning("NetworkRecover DebugRecover Host service is back online after network status changes and IP Changed ALSO....new IP: " + updatedHost.hostIP)
            return task.hostInfoStore.hasCartStateChanged(updatedHost)
        }
    }

}
