/*
 * Keeps the two use-Ocha image flags and the image path lists in one ZendeVoSettingInfo. It loads
 * them through loadSettingTask, saves them through updateSettingTask and pushes changes to the
 * view's switches. The pending flags hold the last confirmed values: a failed save copies them
 * back into settingInfo and the switches, while a successful save or a differing load moves them
 * forward. Load and save results clear the view's progress state, and unsubscribe2 cancels both
 * tasks.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import android.widget.Toast
import app.ad.ZendeVoSettingInfo
import app.common.Logger2
import app.common.NetworkUtils2
import app.milavio.ZendeVoSettingTask
import app.mvp.BasePresenter
import app.zenrorix.usecase.LoadSettingTask
import app.report.StringUtils
import address.selection.CompactSetting
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import rx.Subscriber
import javax.inject.Inject

class ZendeVoSettingPresenter(view: ZendeVoSettingContract) : BasePresenter<ZendeVoSettingContract>(view) {
    /**
     * Sent whole on every save, so saving one flag also resends the other flag and the loaded path
     * lists.
     */
    private var settingInfo: ZendeVoSettingInfo = ZendeVoSettingInfo(true, true)
    /**
     * Last confirmed values; they change when loaded settings differ from the current ones or an
     * update succeeds.
     */
    private var pendingStandbyUseOcha: Boolean = true
    private var pendingBillPageUseOcha: Boolean = true

    @Inject
    lateinit var loadSettingTask: LoadSettingTask

    @Inject
    lateinit var updateSettingTask: ZendeVoSettingTask

    /**
     * Only flags that differ from the confirmed values are written back and pushed to a switch, so
     * a switch already showing the confirmed value is left alone.
     */
    private fun restoreUseOchaState() {
        Logger2.warnFormat(
            "ZendeVoSettingPresenter",
            ("keepOriginUseOcha()->from " + settingInfo) + " to (" + pendingStandbyUseOcha + "," + pendingBillPageUseOcha + ")"
        )

        if (settingInfo.standbyUseOcha != pendingStandbyUseOcha) {
            settingInfo.standbyUseOcha = pendingStandbyUseOcha
            view.updateStandbySwitch(pendingStandbyUseOcha)
        }
        if (settingInfo.billPageUseOcha != pendingBillPageUseOcha) {
            settingInfo.billPageUseOcha = pendingBillPageUseOcha
            view.updateBillPageSwitch(pendingBillPageUseOcha)
        }
        view.setInProgress(false)
    }

    private fun showError(e: Throwable?) {
        val errorMessage: String = ErrorMessages.getErrorMsg(e)
        // Falls back to a generic something-went-wrong dialog when no message can be derived from
        // the error.
        if (!StringUtils.isEmpty(errorMessage)) {
            DialogHelper2.showMessageDialog(view.context, errorMessage)
        } else {
            DialogHelper2.showOkDialog(view.context, R.string.oc_label_something_went_wrong)
        }
    }

    override fun unsubscribe2() {
        super.unsubscribe2()
        loadSettingTask.unsubscribe()
        updateSettingTask.unsubscribe()
    }

    fun updateUseOchaSetting(isUsingOcha: Boolean, nowFormat: Int) {
        // Offline, this returns before settingInfo is changed, so restoreUseOchaState finds no
        // difference and only clears the progress state.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.context, R.string.oc_error_network)
            restoreUseOchaState()
            return
        }

        // A nowFormat other than the two constants changes neither flag, but the unchanged
        // settings are still sent.
        when (nowFormat) {
            STAND_BY_STYLE -> {
                settingInfo.standbyUseOcha = isUsingOcha
            }

            BILL_PAGE_STYLE -> {
                settingInfo.billPageUseOcha = isUsingOcha
            }
        }
        Logger2.warnFormat(
            "ZendeVoSettingPresenter",
            "updateZendeVoConfigure(), data: $settingInfo"
        )

        updateSettingTask.setZendeVoSetting(settingInfo)
        // Both success and errors clear the progress state in this method.
        updateSettingTask.execute(object : Subscriber<Boolean?>() {
            override fun onCompleted() {
                Logger2.warnFormat(
                    "ZendeVoSettingPresenter",
                    "updateZendeVoConfigure() -> UpdateSettingTask - onCompleted() "
                )
            }

            override fun onError(e: Throwable?) {
                view.setInProgress(false)
                Logger2.errorFormat(
                    "ZendeVoSettingPresenter",
                    "updateZendeVoConfigure() -> UpdateSettingTask - onError : " + e?.message
                )
                // For error code 202, a notice is shown and the view's hideLoading runs.
                // settingInfo keeps the new flag and the pending values stay as before, so no
                // switch is reset here.
                if (e is BaseRuntimeException && e.errorCode == 202) {
                    Toast.makeText(
                        view.context,
                        R.string.ds_setting_not_have_devices,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    view.hideLoading()
                } else {
                    showError(e)
                    restoreUseOchaState()
                }
            }

            override fun onNext(success: Boolean?) {
                Logger2.warnFormat(
                    "ZendeVoSettingPresenter",
                    "updateZendeVoConfigure -> UpdateSettingTask - onNext() -> return: $success"
                )
                // The sent flags become the confirmed values, whatever Boolean is returned.
                pendingStandbyUseOcha = settingInfo.standbyUseOcha
                pendingBillPageUseOcha = settingInfo.billPageUseOcha
                view.setInProgress(false)
            }
        })
    }

    fun loadConfigure() {
        loadSettingTask.execute(object : Subscriber<CompactSetting?>() {
            override fun onCompleted() {
                Logger2.warnFormat(
                    "ZendeVoSettingPresenter",
                    "loadZendeVoConfigure() -> LoadSettingTask - onCompleted() "
                )
            }

            // On load failure, settingInfo falls back to the confirmed flags, which start as true
            // and true.
            override fun onError(e: Throwable?) {
                showError(e)
                restoreUseOchaState()
            }

            override fun onNext(compactSetting: CompactSetting?) {
                val zendeVoSettingInfo = compactSetting?.zendeVoSetting
                // A null setting or a null zendeVoSetting leaves everything as it is and only
                // clears progress.
                if (zendeVoSettingInfo != null) {
                    Logger2.warnFormat("ZendeVoSettingPresenter", "loadZendeVoConfigure()->onNext()")
                    // Each flag is copied, confirmed and pushed to its switch only when it differs
                    // from the current value; the path lists are always taken.
                    if (settingInfo.standbyUseOcha != zendeVoSettingInfo.standbyUseOcha) {
                        settingInfo.standbyUseOcha = zendeVoSettingInfo.standbyUseOcha
                        pendingStandbyUseOcha = zendeVoSettingInfo.standbyUseOcha
                        view.updateStandbySwitch(zendeVoSettingInfo.standbyUseOcha)
                    }
                    if (settingInfo.billPageUseOcha != zendeVoSettingInfo.billPageUseOcha) {
                        settingInfo.billPageUseOcha = zendeVoSettingInfo.billPageUseOcha
                        pendingBillPageUseOcha = zendeVoSettingInfo.billPageUseOcha
                        view.updateBillPageSwitch(zendeVoSettingInfo.billPageUseOcha)
                    }
                    settingInfo.standbyPathList = zendeVoSettingInfo.standbyPathList
                    settingInfo.billPathList = zendeVoSettingInfo.billPathList
                }
                view.setInProgress(false)
            }
        })
    }

    companion object {
        /**
         * The view passes the literal values 1 and 2 for these styles from its switch listeners.
         */
        const val STAND_BY_STYLE: Int = 1

        const val BILL_PAGE_STYLE: Int = 2
    }
}
