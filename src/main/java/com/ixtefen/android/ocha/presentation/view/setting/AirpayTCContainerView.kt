/*
 * Switches a settings panel among the info, request and pending wallet views, showing one at a
 * time by removing all children and adding the chosen one; each child is built on first show and
 * then reused. An AcceptTermsPresenter is made and injected on first attach and unsubscribed on
 * detach, and the request view's accept click goes to its acceptTerms. refreshView picks pending
 * when airpayRequested is set and info otherwise, while showPendingView sets the flag itself. As a
 * RefreshableSettingView it tracks in-progress and forwards it to the setting loader.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.ixtefen.android.ocha.presentation.app.OchaApp
import app.setting.presenter.AcceptTermsPresenter
import app.ui2.BooleanCallback

open class AirpayTCContainerView(
    context: Context?
) : RelativeLayout(context), RefreshableSettingView {

    private var updateReceiver: AcceptTermsPresenter? = null
    open var airpayTCRequestView: AirpayRequestView? = null
    open var airpayTCPendingView: AirpayPendingView? = null
    open var airpayTCInfoView: AirpayInfoView? = null
    private var airpayRequested: Boolean = false
    private var inProgress: Boolean = false
    private var settingLoader: SettingLoader? = null
    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no host component the presenter is never made, and accept clicks then do nothing
        // through the null-safe call.
        val appComponent = OchaApp.getInstance().hostComponent ?: return
        // The presenter is kept after detach, so a reattach reuses that unsubscribed instance
        // instead of making a new one.
        if (updateReceiver != null) return
        updateReceiver = AcceptTermsPresenter(this)
            .also { appComponent.inject(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateReceiver?.run { unsubscribe2() }
    }

    override fun showPendingView() {
        airpayRequested = true
        removeAllViews()

        if (airpayTCPendingView == null) airpayTCPendingView = AirpayTcPendingView.createAirpayTcPendingView(context)
        addView(airpayTCPendingView)
    }

    open fun showRequestView() {
        removeAllViews()

        if (airpayTCRequestView == null) {
            airpayTCRequestView = AirpayTcRequestView.create(context).apply {
                onAcceptButtonClicked = { updateReceiver?.acceptTerms() }
            }
        }
        addView(airpayTCRequestView)
    }

    open fun showInfoView() {
        removeAllViews()

        if (airpayTCInfoView == null) {
            airpayTCInfoView = AirpayTcInfoView.createAirpayTcInfoView(context).apply {
                // This moves to the request view without touching airpayRequested, so a later
                // refreshView returns to the info view.
                onRequestButtonClicked = { showRequestView() }
            }
        }
        addView(airpayTCInfoView)
    }

    open fun setAirpayRequested(airpayRequested: Boolean) {
        this.airpayRequested = airpayRequested
        refreshView()
    }

    open fun refreshView() {
        if (airpayRequested) showPendingView() else showInfoView()
    }

    override fun onViewShown() {}

    override fun isRefreshing(): Boolean {
        return false
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    override fun setSettingSaveListener(settingSaveListener: BooleanCallback) {}

    override fun setSettingLoader(loader: SettingLoader) {
        // The loader is told setEnabled(false) as soon as it is handed over.
        this.settingLoader = loader.apply { setEnabled(false) }
    }

    override fun setInProgress(progress: Boolean) {
        inProgress = progress
        // The progress flag is passed straight to setSaveEnabled.
        settingLoader?.setSaveEnabled(progress)
    }

    override fun showError(e: Throwable?) {
        SettingViewUtils.showError(this, e)
    }
}
