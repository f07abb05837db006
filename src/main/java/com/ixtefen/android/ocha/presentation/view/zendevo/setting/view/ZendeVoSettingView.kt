/*
 * Hosts the standby and bill-page switch views and acts as the contract for
 * ZendeVoSettingPresenter. Attaching to a window creates and injects a fresh presenter and starts
 * a load. Switch toggles go to the presenter as saves tagged 1 or 2, and add-image clicks open
 * ZendeVoActivity_ with that value. setInProgress disables both switches while a request runs and
 * forwards the flag to the optional SettingLoader.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import android.content.Context
import android.widget.LinearLayout
import app.common.Logger2
import app.ui2.BooleanCallback
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.ZendeVoActivity_
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils
import app.zendevo.ad.ZendeVoAdPreference

open class ZendeVoSettingView(context: Context) : LinearLayout(context, null), ZendeVoSettingContract {
    /**
     * Both switch fields must be assigned before the view is attached, since onAttachedToWindow
     * calls setInProgress, which reads them.
     */
    lateinit var chooseImageSwitchStandby: ChooseImageSwitchView
    lateinit var chooseImageSwitchViewBillPage: ChooseImageSwitchView
    private lateinit var _presenter: ZendeVoSettingPresenter
    private var inProgress: Boolean = false
    private var enabledState: Boolean = true
    private var visibleState: Boolean = true
    private var settingLoader: SettingLoader? = null

    override fun hideLoading() {
        // Stores false as the equipment result, then clears progress and tells the loader its
        // settings were reset.
        ZendeVoAdPreference.get(context).setZendeVoEquipmentResult(false)
        setInProgress(false)
        settingLoader?.onSettingsReset()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach builds and injects a new presenter. saveUseOchaSetting must not run before
        // the first attach, while _presenter is still uninitialised.
        _presenter = ZendeVoSettingPresenter(this)
        val mainAppComponent = OchaApp.getInstance().hostComponent
        mainAppComponent.inject(_presenter)
        setInProgress(true)
        _presenter.loadConfigure()
    }

    /**
     * Must be called after both switch fields are set; the values 1 and 2 passed on match
     * STAND_BY_STYLE and BILL_PAGE_STYLE.
     */
    fun bindSwitchListeners() {
        chooseImageSwitchStandby.setAddImageEventListener(object : ChooseImageSwitchView.AddImageEventListener {
            override fun onAddImageClick() {
                navigateToAddImage(1)
            }

            override fun onUseOchaChanged(isChecked: Boolean?) {
                saveUseOchaSetting(isChecked!!, 1)
            }
        })
        chooseImageSwitchViewBillPage.setAddImageEventListener(object : ChooseImageSwitchView.AddImageEventListener {
            override fun onAddImageClick() {
                navigateToAddImage(2)
            }

            override fun onUseOchaChanged(isChecked: Boolean?) {
                saveUseOchaSetting(isChecked!!, 2)
            }
        })
    }

    fun navigateToAddImage(style: Int) {
        Logger2.warnFormat(
            "ZendeVoSettingView",
            "clickOnAddImageBtn()-> change to ZendeVoActivity with $style , 1 is StandBy, 2 is BillPage."
        )
        // The IMAGE_FORMAT extra carries the style value, 1 or 2, to the started activity.
        ZendeVoActivity_
            .newIntentBuilder(
                context
            )
            .putInt(
                "IMAGE_FORMAT",
                style
            )
            .start()
    }

    override fun setInProgress(progress: Boolean) {
        inProgress = progress
        Logger2.warnFormat("ZendeVoSettingView", "setInProgress()-> $progress")
        chooseImageSwitchStandby.setSwitchEnabled(!progress)
        chooseImageSwitchViewBillPage.setSwitchEnabled(!progress)
        if (settingLoader == null) {
            Logger2.errorFormat(
                "ZendeVoSettingView",
                "setInProgress()->progress is null from setting activity, and progress is $progress"
            )
        }
        // The loader receives the progress flag itself, not its negation as the switches do.
        settingLoader?.setSaveEnabled(progress)
    }

    override fun setSettingSaveListener(listener: BooleanCallback?) {
        //不需要
    }

    override fun setSettingLoader(loader: SettingLoader?) {
        settingLoader = loader
        if (loader != null) {
            // Any loader set here starts disabled.
            loader.setEnabled(false)
        }
    }

    override fun onViewShown() {
    }

    fun saveUseOchaSetting(isUsingOcha: Boolean, nowFormat: Int) {
        // Progress is set before the request, so both switches stay disabled until the presenter
        // clears it.
        setInProgress(true)
        Logger2.warnFormat(
            "ZendeVoSettingView",
            "updateDataToNetwork()-> current format is $nowFormat, and Use Ocha's Image is $isUsingOcha"
        )
        _presenter.updateUseOchaSetting(isUsingOcha, nowFormat)
    }

    override fun isRefreshing(): Boolean {
        return false
    }

    override fun updateBillPageSwitch(billPageImageShouldUseOcha: Boolean) {
        chooseImageSwitchViewBillPage.setUseOchaImage(billPageImageShouldUseOcha)
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    override fun updateStandbySwitch(standbyImageShouldUseOcha: Boolean) {
        chooseImageSwitchStandby.setUseOchaImage(standbyImageShouldUseOcha)
    }

    override fun showError(e: Throwable?) {
        SettingViewUtils.showError(this, e)
    }

}
