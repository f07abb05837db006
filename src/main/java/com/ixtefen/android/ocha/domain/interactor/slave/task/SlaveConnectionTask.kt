/*
 * Connects the device to a host server, or closes that connection, depending on the settings
 * stored by the setters. In connect mode it opens the TCP link and logs in, using auto login with
 * a fallback to owner or password login according to the user's role. It then starts the push
 * client and runs SyncWithHostTask with upload first. In close mode it disconnects and stops the
 * push client. The setters must be called before buildObservable, which copies the settings, and
 * the calls to connectTcp go through one single-thread scheduler shared by every instance.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import java.util.concurrent.Executors
import app.pos.Lifecycle
import app.pos.PosRepository
import app.report.AppLog
import app.report.SessionState
import rx.Observable
import schedulers.MainSchedulerProvider
import app.task.BaseTask

/**
 * connection to host server, it may:
 * 1.Login to host server, if auto login fails it falls back to owner or password login;
 * 2.Upload pending data, eg cart/order to host server
 * 3.Start or stop push client to host server
 * **/
class SlaveConnectionTask(
    private val tcpClientProxyService: PosRepository,
    private val autoLoginToHostTask: SlaveLoginTask,
    private val pwdLoginToHostTask: PwdLoginToHostTask,
    private val ownerLoginToHostTask: OwnerLoginTask,
    private val tcpPushClientHandler: Lifecycle,
    private val syncWithHostTask: SyncWithHostTask,
    private val batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * These settings stay until a setter or reset changes them. StopHostTask calls reset on a
     * shared instance, so a later connect needs setIp and setPort again.
     */
    private var ip: String = ""
    private var port: Int = 0
    private var hostName: String? = ""
    /**
     * True selects the connect path in connectTcp and false the close path. checkBeforeConnect
     * lets a connect be skipped while a sync with the same host is still pending.
     */
    private var checkConnecting = true
    private var checkBeforeConnect = false

    /**
     * Restores the defaults. With an empty ip, a later connect emits false without connecting
     * until setIp and setPort are called.
     */
    fun reset() {
        ip = ""
        port = 0
        hostName = ""
        checkConnecting = true
        checkBeforeConnect = false
    }

    fun setCheckBeforeConnect(checkBeforeConnect: Boolean) {
        this.checkBeforeConnect = checkBeforeConnect
    }

    fun setCheckConnecting(checkConnecting: Boolean) {
        this.checkConnecting = checkConnecting
    }

    public override fun buildObservable(): Observable<Boolean> {
        // Copies taken here fix the settings for this stream, so setter calls made after building
        // do not change it.
        val ip = this.ip
        val port = this.port
        val hostName = this.hostName
        val checkConnecting = this.checkConnecting
        // The concatMap step runs on the companion's single-thread scheduler, so calls to
        // connectTcp from different streams are made one at a time. Results are delivered on a
        // scheduler made from batchExecutor.
        return Observable.just(checkBeforeConnect)
                .observeOn(scheduler)
                .concatMap { check -> connectTcp(check, ip, port, hostName, checkConnecting) }
                .observeOn(MainSchedulerProvider.from(batchExecutor))
    }

    private fun connectTcp(check: Boolean, ip: String, port: Int, hostName: String?, checkConnecting: Boolean): Observable<Boolean> {
        if (checkConnecting) {
            // only connect to a valid ip/port
            if (ip.isNotEmpty() && port > 0) {

                // For example, with check true, the host ip already equal to ip and a sync still
                // pending, the result is true and no new connection is made.
                if (check && tcpClientProxyService.hostIp == ip &&
                        tcpClientProxyService.hasPendingSync()) {
                    AppLog.info("[SlaveConnectionTask] no need to connect as it's my self IP" +
                            " and we still connecting to it $ip ")
                    return Observable.just(true)
                }
                if (tcpClientProxyService.hostIp == ip && tcpClientProxyService.isConnected) {
                    AppLog.warning("[SlaveConnectionTask]  no need to connect $ip as we already connected there..... ")
                    return Observable.just(true)
                }

                /*   1.Connect to host
                2.Login to host if needed
                3.start push handler
                4.Upload pending data, eg cart/order to host server */
                AppLog.info("[SlaveConnectionTask] Begin to connect IP: $ip ")
                return tcpClientProxyService.connect(ip, port, hostName)
                        .flatMap {
                            AppLog.info("[SlaveConnectionTask] Succeed connect to IP: $ip and begin to do autoLogin...")
                            //auto sign-in to hub
                            autoLoginToHostTask.loginSlave().map { it != null }.onErrorResumeNext { e: Throwable? ->
                                val owner = SessionState.getUserRole().isOwner
                                AppLog.warning("[SlaveConnectionTask]  auto login to host failed due to " +
                                        "${e?.message}, try to login to host server again with owner login or password login..." +
                                        " is owner: $owner ")
                                if (owner)
                                // sign in as owner.
                                    ownerLoginToHostTask.loginOwner().map { it != null }
                                else
                                // sign in with staff account info.
                                    pwdLoginToHostTask.loginWithPassword().map { it != null }
                            }
                        }.concatMap {
                            AppLog.info("[SlaveConnectionTask] Succeed connect to IP: $ip and FINISH autoLogin... begin to start tcp push client and sync with host...")
                            tcpPushClientHandler.start()
                            // This setting stays in the shared SyncWithHostTask for any later sync
                            // it builds.
                            syncWithHostTask.setUploadFirst(true)
                            // upload pending local data before syncing
                            syncWithHostTask.buildSyncObservable().map {
                                AppLog.info("[SlaveConnectionTask] Succeed connect to IP: $ip and FINISH autoLogin and Finish Uploading to host...")
                                true
                            }
                        }.doOnError { e ->
                            if (e is NoStaffInfoException) {
                                tcpClientProxyService.reconnect()
                                AppLog.info("[SlaveConnectionTask] tcp connection to host closed, due to no staff info exception. $e")
                            }
                        }
            } else {
                return Observable.just(false)
            }
        } else {
            AppLog.info("begin to close tcp connection to host: $ip")
            // The push client is stopped in both branches, and when already disconnected the
            // result is simply true.
            return if (tcpClientProxyService.isConnected)
                tcpClientProxyService.disconnect().doOnNext { tcpPushClientHandler.stop() }
            else
                Observable.just(true).doOnNext { tcpPushClientHandler.stop() }
        }
    }


    fun setIp(ip: String) {
        this.ip = ip
    }

    fun setHostName(hostName: String?) {
        this.hostName = hostName
    }

    fun setPort(port: Int) {
        this.port = port
    }

    companion object {
        /**
         * This is held in the companion, so every SlaveConnectionTask instance shares this one
         * thread.
         */
        private val executor2 = Executors.newSingleThreadExecutor()
        private val scheduler = MainSchedulerProvider.from(executor2)
    }
}
