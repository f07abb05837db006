/*
 * Drives the host-mode screen: each public method configures one injected task, shows the loading
 * indicator, runs the task with an Rx Subscriber and turns the result into view navigation or an
 * app-wide switch between host and normal mode. A typical start is syncStaffInfo, whose success
 * path either calls prepareHost, which runs the host-setup task and then reloadApp switches the
 * app to host mode, or reloads straight into host mode. connectHost instead joins an existing host
 * by IP and port. When host setup or staff sync fails with a previous host, handleError reruns the
 * connection task before reporting the error. unsubscribe2 releases all seven tasks.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.exception.NoStaffInfoException
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.slave.task.PrepareHostTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import app.common.DeviceInfo
import app.common.NetworkUtils2
import host.model.HostInfo
import javax.inject.Inject
import app.common.Logger2
import app.login.LoginTokenFromEventUseCase
import app.login.FensaTorTask
import app.mvp.BasePresenter
import rx.Subscriber
import staff.StaffUser
import app.startup.HostInfoFetchTask
import app.sync3.HostManager
import app.report.SessionState
import app.report.StringUtils

/**
 * All task fields are lateinit and filled by injection, so they must be injected before any method
 * here is called, or Kotlin throws UninitializedPropertyAccessException.
 */
class HostModePresenter(view: HostModeView) : BasePresenter<HostModeView>(view) {
    @Inject
    lateinit var mConnectHostTask: SlaveConnectionTask

    @Inject
    lateinit var mPrepareHostTask: PrepareHostTask

    @Inject
    lateinit var mSyncStaffInfoTask: FensaTorTask

    @Inject
    lateinit var mLogoutTask: LogoutTask

    @Inject
    lateinit var turnOffHostTask: HostInfoFetchTask

    @Inject
    lateinit var monitoringTask: LoginTokenFromEventUseCase

    @Inject
    lateinit var disconnectAndTurnOffHostSettingTask: StopHostAndClearTask
    /**
     * Shared failure path for prepareHost and syncStaffInfo: runs the connection task again with
     * the connecting check turned off, then reports the error it was given.
     */
    private fun handleError(error: Throwable?) {
        mConnectHostTask.reset()
        mConnectHostTask.setCheckConnecting(false)
        mConnectHostTask.execute(object : Subscriber<Boolean>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view.setLoadingVisible(false)
                // The view gets the original error passed in, not the task's own failure e, so the
                // user sees why host setup or sync failed.
                view.handleConnectError(error)
                Logger2.e(e)
            }

            override fun onNext(aBoolean: Boolean) {
                // Only when the retried connection succeeds is the foreground sync stopped before
                // reporting.
                HostManager.stopForegroundWithTurnoffSyncFinish()
                view.setLoadingVisible(false)
                view.handleConnectError(error)
            }
        })
    }

    /**
     * Keeps the loading indicator visible, since the app is switched to host mode for the current
     * session user before the view enters host mode.
     */
    private fun reloadApp() {
        view.setLoadingVisible(true)
        OchaApp.getInstance().switchToHost(SessionState.getUserId())
        view.enterHostMode()
    }

    /**
     * Every task this presenter runs is unsubscribed here, so pending callbacks no longer reach
     * the view after teardown.
     */
    public override fun unsubscribe2() {
        super.unsubscribe2()
        mConnectHostTask.unsubscribe()
        mPrepareHostTask.unsubscribe()
        mSyncStaffInfoTask.unsubscribe()
        mLogoutTask.unsubscribe()
        turnOffHostTask.unsubscribe()
        monitoringTask.unsubscribe()
        disconnectAndTurnOffHostSettingTask.unsubscribe()
    }

    /**
     * Joins an existing host: the connection task is reset, given the target address and host
     * name, and run with the connecting check on, unlike handleError which turns it off.
     */
    fun connectHost(ip: String, masterPort: Int, hostName: String?) {
        //重置任务，更新要连接的ip和端口号
        mConnectHostTask.reset()
        mConnectHostTask.setIp(ip)
        mConnectHostTask.setPort(masterPort)
        mConnectHostTask.setHostName(hostName)

        mConnectHostTask.setCheckConnecting(true)
        view.setLoadingVisible(true)
        // Status 3 is reported while connecting and 4 once the task emits, after which home is
        // opened with the host IP.
        view.onHostStatusChanged(3)
        mConnectHostTask.execute(object : Subscriber<Boolean>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view.setLoadingVisible(false)
                // A missing-staff failure turns host mode off through turnOffHost, which shows
                // loading again and switches back to normal mode; any other failure only shows the
                // connect-failed view.
                if (e is NoStaffInfoException) {
                    DialogHelper2.showToastById(R.string.oc_host_no_staff_info)
                    turnOffHost()
                } else {
                    view.showConnectHostFailed()
                }
                Logger2.e(e)
            }

            override fun onNext(success: Boolean) {
                view.setLoadingVisible(false)
                view.onHostStatusChanged(4)
                view.enterHome(ip)
            }
        })
    }

    /**
     * Only the two listed logout states navigate; any other state, including null, just hides the
     * loading indicator and leaves the screen as it is.
     */
    fun logout(kicked: Boolean) {
        view.setLoadingVisible(true)
        mLogoutTask.setKicked(kicked)
        mLogoutTask.execute(object : Subscriber<LogoutTask.LogoutState?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setLoadingVisible(false)
            }

            override fun onNext(logoutState: LogoutTask.LogoutState?) {
                view.setLoadingVisible(false)
                if (logoutState == LogoutTask.LogoutState.LOGOUT_TO_DALDEDOR) {
                    view.navigateToDaldeDor()
                } else if (logoutState == LogoutTask.LogoutState.LOGOUT_TO_SPLASH) {
                    view.navigateToSetup()
                }
            }
        })
    }

    fun prepareHost() {
        view.setLoadingVisible(true)
        // Status 2 marks host preparation, following status 1 from syncStaffInfo.
        view.onHostStatusChanged(2)
        // The host is announced with this device's local IP, the default host port and its
        // brand/model.
        mPrepareHostTask.setHostInfo(
            HostInfo(
                NetworkUtils2.getLocalIpAddress(),
                NetworkUtils2.getDefaultHostPort(),
                1,
                1,
                DeviceInfo.getDeviceBrandModel()
            )
        )
        mPrepareHostTask.executeWithUnsubscribe(
            object : Subscriber<Boolean>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    Logger2.info("Failed to setup host server, start host fail ")
                    Logger2.e(e)
                    // A setup failure goes through handleError, which hides loading only after the
                    // connection task ends.
                    handleError(e)
                }

                override fun onNext(success: Boolean) {
                    Logger2.info("Success setup host server, begin to switch dagger module and reload ")
                    // On success loading stays visible because reloadApp takes over.
                    reloadApp()
                }
            }, true
        )
    }

    /**
     * Same decision as the success path of syncStaffInfo, without a staff sync. For example,
     * restart true, IP present and isPrevious false enters host mode directly, with no reloadApp;
     * a null flag, false or null hostInfo opens home with no IP.
     */
    fun handleHostInfo(needToRestartHost: Boolean?, hostInfo: HostInfo?) {
        if (needToRestartHost == true && hostInfo != null) {
            val hostIP = hostInfo.hostIP
            // The IP must be both non-null and non-empty; it is saved as the last connected host
            // before branching.
            if (hostIP != null && !StringUtils.isEmpty(hostIP)) {
                CommonHelper.setLastConnectedHostIp(OchaApp.getInstance(), hostInfo.hostIP)
                if (hostInfo.isPrevious) {
                    prepareHost()
                    Logger2.info("Prepare Host login")
                } else {
                    view.enterHostMode()
                    Logger2.info("directly reload to enter host mode again...")
                }
            } else {
                view.setLoadingVisible(false)
                view.showConnectHostFailed()
            }
        } else {
            view.setLoadingVisible(false)
            view.enterHome(null)
            Logger2.info("directly enter home page without host mode info")
        }
    }

    /**
     * Leaves host mode while keeping stored host info and the connection and not restarting
     * afterwards; on success the app switches to normal mode for the session user and opens home.
     */
    fun disconnectHost() {
        view.setLoadingVisible(true)
        disconnectAndTurnOffHostSettingTask.setClearHostInfo(false)
        disconnectAndTurnOffHostSettingTask.setKeepConnection(true)
        disconnectAndTurnOffHostSettingTask.setRestartAfterStop(false)
        disconnectAndTurnOffHostSettingTask.executeWithUnsubscribe(
            object : Subscriber<Boolean>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    Logger2.e(e)
                    view.setLoadingVisible(false)
                    view.showNetworkError(e)
                }

                override fun onNext(aBoolean: Boolean) {
                    view.setLoadingVisible(false)

                    OchaApp.getInstance().switchToNormal(SessionState.getUserId())
                    view.enterHome(null)
                }
            }, true
        )
    }

    /**
     * Syncs staff first, reporting status 1, then decides how to continue. On failure only a
     * NetworkException with an enabled hostInfo keeps the host path: a previous host goes through
     * handleError, otherwise connect-failed is shown; every other failure, including null
     * hostInfo, falls back to home.
     */
    fun syncStaffInfo(needToRestartHost: Boolean?, hostInfo: HostInfo?) {
        view.setLoadingVisible(true)
        view.onHostStatusChanged(1)
        mSyncStaffInfoTask.execute(object : Subscriber<List<StaffUser?>?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                if (e is NetworkException && hostInfo != null && hostInfo.isEnabled) {
                    if (hostInfo.isPrevious) {
                        handleError(e)
                    } else {
                        view.setLoadingVisible(false)
                        view.showConnectHostFailed()
                    }
                } else {
                    view.setLoadingVisible(false)
                    view.enterHome(null)
                }
            }

            override fun onNext(staffUsers: List<StaffUser?>?) {
                // Unlike handleHostInfo, a non-previous host here calls reloadApp, so the app is
                // switched to host mode before entering it.
                if (needToRestartHost == true && hostInfo != null) {
                    val hostIP = hostInfo.hostIP
                    if (hostIP != null && !StringUtils.isEmpty(hostIP)) {
                        CommonHelper.setLastConnectedHostIp(OchaApp.getInstance(), hostInfo.hostIP)
                        if (hostInfo.isPrevious) {
                            prepareHost()
                            Logger2.info("Prepare Host login")
                        } else {
                            // Update onterminal dagger module and reload
                            reloadApp()
                            Logger2.info("Switch dagger module and reload to enter host mode")
                        }
                    } else {
                        view.setLoadingVisible(false)
                        view.showConnectHostFailed()
                    }
                } else {
                    view.setLoadingVisible(false)
                    view.enterHome(null)
                    Logger2.info("directly enter home page without host mode info")
                }
            }
        })
    }

    /**
     * Hands the task a placeholder HostInfo; on success the foreground sync is stopped, the app
     * returns to normal mode for the session user and home opens.
     */
    fun turnOffHost() {
        view.setLoadingVisible(true)
        turnOffHostTask.hostInfo = HostInfo("", 0, 0, 0)
        turnOffHostTask.execute(object : Subscriber<Boolean>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setLoadingVisible(false)
                // On failure the app mode is left unchanged and only a network error is shown.
                view.showNetworkError(e)
            }

            override fun onNext(aBoolean: Boolean) {
                view.setLoadingVisible(false)

                HostManager.stopForegroundWithTurnoffSyncFinish()

                OchaApp.getInstance().switchToNormal(SessionState.getUserId())
                view.enterHome(null)
            }
        })
    }

    /**
     * Each emitted login token is registered as the push user; errors are dropped without logging
     * or any change to the view.
     */
    fun startMonitoring() {
        monitoringTask.executeWithUnsubscribe(object : Subscriber<GetLoginTokenResponseModel>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            override fun onNext(getLoginTokenResponseModel: GetLoginTokenResponseModel) {
                OchaApp.getInstance().registerPushUser(getLoginTokenResponseModel)
            }
        }, true)
    }

    companion object
}
