/*
 * Connects an activity view to three injected tasks: a permission list load, a session-state
 * stream and a rule-value stream. `monitorSession` subscribes to both streams and turns emitted
 * values into view calls such as logout, the connect-setting dialog or error dialogs. Two of the
 * rule codes also stop the host's foreground work through `HostManager`. The tasks are `lateinit`,
 * so injection must finish before any method here runs; otherwise Kotlin throws an
 * `UninitializedPropertyAccessException`. `unsubscribeAll` cancels all three tasks.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import javax.inject.Inject
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.model.holder.ObjectRule
import app.sync3.HostManager
import com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor
import com.ixtefen.android.ocha.domain.interactor.slave.task.ReInjectMonitorTask
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ochapos.th.R
import listing.StringListTask
import app.common.Logger2
import rx.Subscriber

class SessionMonitorPresenter(private val sessionView: BaseActivityView) : BasePresenter<BaseActivityView>(sessionView) {

    /**
     * 会话监控任务
     */
    @Inject
    lateinit var sessionMonitoringTask: SessionMonitor

    /**
     * 重新注入监控任务，监听规则值的变化
     */
    @Inject
    lateinit var reInjectMonitorTask: ReInjectMonitorTask

    /**
     * 权限列表任务
     */
    @Inject
    lateinit var getPermissionListTask: StringListTask

    /**
     * 加载权限列表
     */
    fun loadPermissionList() {
        // Sets the alternate-source flag on the shared injected task before subscribing.
        getPermissionListTask.setUseAlternateSource(true)
        // Only `onNext` is overridden. The list and its elements may be null and are passed to the
        // view unchanged.
        subscribe(getPermissionListTask, object : ProgressSubscriber2<List<String?>?>() {
            override fun onNext(permissionList: List<String?>?) {
                view.onPermissionsLoaded(permissionList)
            }
        })
    }

    /**
     * 监控会话状态与规则值变化，并通知视图
     */
    fun monitorSession() {
        // Errors are only logged, so the view is never told when session monitoring fails.
        sessionMonitoringTask.executeWithUnsubscribe(object : Subscriber<Int?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                Logger2.e(e)
            }

            override fun onNext(sessionState: Int?) {
                // Only a state value of 4 leads to logout. Comparing the nullable `Int` with `==`
                // gives false for null, so null and every other value are ignored.
                if (sessionState == 4) {
                    view.logout()
                }
            }
        }, true)

        // Second stream: each emitted rule is matched against `ObjectRule` codes to decide which
        // dialog to show.
        subscribeInternal(
            reInjectMonitorTask,
            object : Subscriber<ObjectRule?>() {
                override fun onNext(rule: ObjectRule?) {
                    // Null rules are skipped without any view call.
                    if (rule == null) {
                        return
                    }
                    val value = rule.value
                    val constants = ObjectRule.Constants

                    // The codes are checked in order and the first match wins; a value matching
                    // none of them does nothing.
                    if (value == constants.invalidateCode()) {
                        view.showConnectSettingDialog()
                    } else if (value == constants.stopHostInvalidateCode()) {
                        // The host is stopped before the dialog appears, so the user sees the
                        // dialog only after the stop call has returned.
                        HostManager.stopForegroundWithTurnoffSyncFinish()
                        view.showConnectSettingDialog()
                    } else if (value == constants.stopHostSettingChangeCode()) {
                        // Stop the host before reporting the changed connection setting
                        HostManager.stopForegroundWithTurnoffSyncFinish()
                        // Same message as the `settingChangeCode` branch; the only difference is
                        // that this branch stops the host first.
                        val msg = OchaApp.getInstance().context.getString(R.string.oc_alert_connect_setting_change)
                        view.showErrorDialog(msg)
                    } else if (value == constants.hostShutdownCode()) {
                        val hostName = rule.hostName
                        // The host name fills the message's format argument; a null name is
                        // formatted as the text "null".
                        val msg = OchaApp.getInstance().context.getString(R.string.oc_alert_host_shutdown_logout, hostName)
                        view.showErrorDialog(msg)
                    } else if (value == constants.settingChangeCode()) {
                        val msg = OchaApp.getInstance().context.getString(R.string.oc_alert_connect_setting_change)
                        view.showErrorDialog(msg)
                    }
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    // A null error is dropped silently, whereas the session subscriber passes the
                    // error straight to `Logger2`.
                    e?.let { Logger2.e(it) }
                }
            }, true)
    }

    /**
     * Cancels all three tasks, so calling it when the view goes away keeps late emissions from
     * reaching it.
     */
    fun unsubscribeAll() {
        sessionMonitoringTask.unsubscribe()
        reInjectMonitorTask.unsubscribe()
        getPermissionListTask.unsubscribe()
    }

}
