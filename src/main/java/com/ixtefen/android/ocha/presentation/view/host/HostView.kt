/*
 * Settings view that lets a permitted user make this device the multi-device host, or shows its
 * client connection details, and hands network work to a HostPresenter it builds on each attach.
 * On attach, the view branches on the app's host mode. The presenter reports back through the
 * HostView2 callbacks: showResult, showDevices, showError, setScanning and showNoDevices. The mode
 * switch asks for confirmation before running startHost or tearDownHost. startHost stores the
 * local IP and passes it to the SettingLoader. tearDownHost asks the presenter to shut down, which
 * leads to setScanning returning the app to normal mode.
 */
package com.ixtefen.android.ocha.presentation.view.host

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.ui2.BooleanCallback
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcHintTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_
import com.ochapos.th.R
import app.common.DeviceInfo
import app.common.NetworkUtils2
import host.model.DevicePack
import permission.PermissionChecker
import app.report.SessionState

open class HostView(context: Context) : LinearLayout(context), HostView2 {

    /**
     * Created fresh in every onAttachedToWindow, so any method that reaches it (refreshSwitch,
     * tearDownHost) needs the view to have been attached first.
     */
    private lateinit var hostPresenter: HostPresenter
    private var settingLoader: SettingLoader? = null
    /**
     * Null until startHost records the local IP; updateSettingLoader forwards whatever value it
     * holds.
     */
    private var hostAddress: String? = null
    private var serverHost: String? = null
    /**
     * Fixed port that updateSettingLoader passes to the SettingLoader together with hostAddress.
     */
    private val port = 9000
    /**
     * Makes showGuideText build its spans only once per view instance, even though setupViews can
     * run many times.
     */
    private var guideShown = false
    /**
     * Client IPs from the most recent non-null showDevices call, listed by showConnectedDevices.
     */
    private val deviceNames = ArrayList<String>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hostPresenter = HostPresenter(this)
        OchaApp.getInstance().hostComponent.inject(hostPresenter)
        if (OchaApp.getInstance().isHostMode) {
            // Offline in host mode: hide the switch, show the setup views instead of stale
            // details, and tell the user.
            if (!NetworkUtils2.isNetworkAvailable()) {
                findViewById<LinearLayout>(R.id.hostSwitchLayout).setVisibility(View.GONE)
                hideSetupViews()
                DialogHelper2.showOkDialog(context, R.string.oc_error_network_lost)
            } else {
                // Online: the setup panel is hidden and host details are requested from the
                // presenter.
                hideHostPanel()
                hostPresenter.fetchHostInfo()
                // Only users allowed to change host settings get the connected-device count,
                // matching the row's visibility in showEmptyState.
                if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) {
                    hostPresenter.checkConnectedDevices()
                }
            }
        } else {
            // Not in host mode: restore the switch state and show the guide and setup panel.
            showEmptyState()
            setupViews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the presenter's work, because a new presenter is created on the next attach.
        hostPresenter.unsubscribe2()
    }

    override fun showEmptyState() {
        findViewById<LinearLayout>(R.id.hostSwitchLayout).setVisibility(
            if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) VISIBLE else GONE
        )
        findViewById<SwitchCompat>(R.id.hostModeSwitch).setChecked(OchaApp.getInstance().isHostMode)
        findViewById<OcTitleContentRowView>(R.id.connectedDevicesRow).setVisibility(
            if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) VISIBLE else GONE
        )
        // setChecked also fires this listener when the state changes. For example, in host mode
        // the user unchecks and picks "not now"; refreshSwitch re-checks the switch, this runs
        // with isChecked true, and because host mode is already on, only showResult runs.
        findViewById<SwitchCompat>(R.id.hostModeSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Previews the host panel with the local IP before the user confirms.
                showResult(true, NetworkUtils2.getLocalIpAddress(), serverHost)
                if (!OchaApp.getInstance().isHostMode) {
                    showConfirmDialog(
                        R.string.oc_label_host_confirm_setup_title,
                        R.string.oc_label_host_confirm_setup_content,
                        this@HostView::startHost
                    ) {
                        // Declining unchecks the switch, which re-enters this listener with false
                        // and, with host mode off, falls to hideSetupViews.
                        findViewById<SwitchCompat>(R.id.hostModeSwitch).setChecked(false)
                    }
                }
            } else if (OchaApp.getInstance().isHostMode) {
                showConfirmDialog(
                    R.string.oc_label_host_confirm_turnoff_title,
                    R.string.oc_label_host_confirm_turnoff_content,
                    this@HostView::tearDownHost, this@HostView::refreshSwitch
                )
            } else {
                // Switch turned off while not hosting, so return to the setup views.
                hideSetupViews()
            }
        }
    }

    override fun showResult(isHost: Boolean, address: String?, serverHost: String?) {
        // The setup panel is hidden first, so only the host or client layouts remain visible.
        hideHostPanel()
        if (isHost) {
            findViewById<LinearLayout>(R.id.clientInfoLayout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.clientConnectionLayout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.hostSwitchLayout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.hostInfoLayout).setVisibility(View.VISIBLE)
            findViewById<OcTitleContentRowView>(R.id.hostDeviceModelRow).setContent(DeviceInfo.getDeviceBrandModel())
            findViewById<OcTitleContentRowView>(R.id.hostDeviceTypeRow)
                .setContent(R.string.oc_label_host_device_type_host)
            findViewById<OcTitleContentRowView>(R.id.hostIpRow).setContent(address ?: "")
        } else {
            findViewById<LinearLayout>(R.id.hostSwitchLayout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.hostInfoLayout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.clientInfoLayout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.clientConnectionLayout).setVisibility(View.VISIBLE)
            findViewById<OcTitleContentRowView>(R.id.clientDeviceModelRow).setContent(DeviceInfo.getDeviceBrandModel())
            findViewById<OcTitleContentRowView>(R.id.clientDeviceTypeRow)
                .setContent(R.string.oc_label_host_device_type_client)
            // The client's own IP is read locally; the address argument is shown as the server
            // address.
            findViewById<OcTitleContentRowView>(R.id.clientIpRow).setContent(
                NetworkUtils2.getLocalIpAddress() ?: ""
            )
            findViewById<OcTitleContentRowView>(R.id.clientServerHostRow).setContent(serverHost ?: "")
            findViewById<OcTitleContentRowView>(R.id.clientServerAddressRow).setContent(address ?: "")
        }
    }

    override fun showDevices(devices: List<DevicePack>?) {
        devices?.let {
            // A null list leaves the previous count and names unchanged.
            findViewById<OcTitleContentRowView>(R.id.connectedDevicesRow).setContent("" + it.size)
            deviceNames.clear()
            deviceNames.addAll(it.map { device: DevicePack -> device.clientIp })
        }
    }

    override fun showError(e: Throwable?) {
        if (e is NetworkException) {
            // After a network error, the dialog's button resyncs the switch with the real host
            // mode.
            DialogHelper2.showOkDialogWithListener(
                context, R.string.oc_label_sales_no_network_hint
            ) { dialog: MaterialDialog, which: DialogAction? ->
                dialog.dismiss()
                refreshSwitch()
            }
        } else if (e != null) {
            // A null error is ignored.
            DialogHelper2.showError(e)
        }
    }

    override fun setScanning(isScanning: Boolean) {
        // Whatever the flag, this shows the shutdown toast, switches the app to normal mode for
        // the current user and reports non-host, unsaved settings.
        DialogHelper2.showToastById(R.string.oc_host_shut_down)
        OchaApp.getInstance().switchToNormal(SessionState.getUserId())
        updateSettingLoader(false, false)
    }

    override fun showNoDevices() {
        // Host mode cannot be turned off here, so the switch is reset to match the app.
        DialogHelper2.showToastById(R.string.oc_error_can_not_turn_off_multiple_devices)
        refreshSwitch()
    }

    override fun setInProgress(inProgress: Boolean) {
        // The presenter's in-progress flag is passed straight to the loader's save button.
        settingLoader?.setSaveEnabled(inProgress)
    }

    override fun isInProgress(): Boolean = false

    override fun setSettingSaveListener(savedListener: BooleanCallback?) {}

    override fun isRefreshing(): Boolean = false

    override fun setSettingLoader(settingLoader: SettingLoader?) {
        this.settingLoader = settingLoader
        // The loader starts disabled whenever it is attached.
        settingLoader?.setEnabled(false)
    }

    override fun onViewShown() {}

    fun showGuideText() {
        if (guideShown) {
            return
        }
        guideShown = true
        val guideContent = context.getString(R.string.oc_label_multi_device_guide)
        val guideDownload = context.getString(R.string.oc_label_multi_device_guide_download)
        // The download phrase is appended after the guide text so that it can be found and made
        // clickable.
        val guideDetail = "$guideContent $guideDownload"

        OcClickSpannableBuilder(guideDetail).also {
            // Only the guideDownload substring becomes a green, bold link that opens the guide in
            // a web view titled with that phrase.
            it.setClickableSpan(
                guideDownload,
                false,
                ContextCompat.getColor(context, R.color.oc_green),
                Typeface.DEFAULT_BOLD
            ) {
                WebviewActivity_.intentBuilder(context)
                    .title(guideDownload)
                    .url(GUIDE_LINK)
                    .start()
            }
        }.let {
            // Without LinkMovementMethod the clickable span would not receive taps.
            findViewById<OcHintTextView>(R.id.guideHintText)
                .setMovementMethod(LinkMovementMethod.getInstance())
            findViewById<OcHintTextView>(R.id.guideHintText).setHint(it)
        }

        // The support link goes into the contact phrase, which then goes into the full support
        // sentence.
        val contactCs = String.format(
            context.getString(R.string.oc_label_multi_device_support_contact), SUPPORT_LINK
        )
        val supportContact = String.format(
            context.getString(R.string.oc_label_multi_device_support), contactCs
        )

        val spannableString = SpannableString(supportContact)
        // The span covers the contact phrase where it sits in the full sentence; a phrase starting
        // at 12 with length 20 is styled over 12 to 32.
        val csStartIndex = supportContact.indexOf(contactCs)
        val csEndIndex = csStartIndex + contactCs.length
        val colorGrey = ContextCompat.getColor(context, R.color.oc_dark_grey)
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not take on the grey or bold
        // style.
        spannableString.setSpan(
            ForegroundColorSpan(colorGrey),
            csStartIndex,
            csEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            csStartIndex,
            csEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<OcTextView>(R.id.supportText).text = spannableString
    }

    fun setupViews() {
        showGuideText()
        // The setup panel is shown only to users who may change host settings.
        findViewById<RelativeLayout>(R.id.hostSetupLayout).setVisibility(
            if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) VISIBLE else GONE
        )
    }

    private fun hideSetupViews() {
        // Shows the guide and setup panel, then hides the host, client and connection layouts left
        // from an earlier showResult.
        setupViews()
        findViewById<LinearLayout>(R.id.hostInfoLayout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.clientInfoLayout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.clientConnectionLayout).setVisibility(View.GONE)
    }

    fun hideHostPanel() {
        findViewById<RelativeLayout>(R.id.hostSetupLayout).setVisibility(View.GONE)
    }

    fun updateSettingLoader(isHostMode: Boolean, isSettingSaved: Boolean) {
        // Sends the stored address and fixed port so the loader can show the current host
        // configuration.
        settingLoader?.showSettings(isHostMode, hostAddress, port, isSettingSaved)
    }

    private fun refreshSwitch() {
        findViewById<SwitchCompat>(R.id.hostModeSwitch).setChecked(OchaApp.getInstance().isHostMode)
        // Host details are fetched again only when the app really is in host mode.
        if (OchaApp.getInstance().isHostMode) {
            hostPresenter.fetchHostInfo()
        }
    }

    private fun startHost() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            // An offline start goes through showError's network path, which also resyncs the
            // switch.
            showError(NetworkException(-1))
        } else {
            // Records this device's IP as the host address and reports host mode with saved
            // settings.
            hostAddress = NetworkUtils2.getLocalIpAddress()
            updateSettingLoader(true, true)
            DialogHelper2.showToastById(R.string.oc_host_waiting_for_host)
        }
    }

    private fun tearDownHost() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showError(NetworkException(-1))
        } else {
            // The setup views are restored before the presenter starts the shutdown; setScanning
            // finishes the switch to normal mode.
            hideSetupViews()
            DialogHelper2.showToastById(R.string.oc_host_waiting_tear_down)
            hostPresenter.shutDownHost()
        }
    }

    private fun showConfirmDialog(
        titleId: Int,
        messageId: Int,
        runPositive: () -> Unit,
        runNegative: () -> Unit
    ) {
        // The dialog cannot be cancelled or dismissed by touching outside it, so one of the two
        // callbacks always runs and the switch never stays out of sync.
        DialogHelper2.showDialog(
            MaterialDialog.Builder(context).title(titleId).content(messageId)
                .positiveText(R.string.oc_button_continue)
                .negativeText(R.string.oc_button_not_now).cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive { dlg, _ ->
                    dlg.dismiss()
                    runPositive()
                }
                .onNegative { dlg, _ ->
                    dlg.dismiss()
                    runNegative()
                }.build()
        )
    }

    fun showConnectedDevices() {
        // Lists connected client IPs with no preselected entry (-1).
        OcListPickerActivity_.builder(context)
            .title(context.getString(R.string.oc_label_host_connected_devices))
            .options(deviceNames)
            .selectedOption(-1)
            .start()
    }

    companion object {
        /**
         * Pages opened by the guide link and embedded in the support sentence.
         */
        const val GUIDE_LINK =
            "http://docs.google.com/gview?embedded=true&url=http://manual.example/static/Multi-Device_Mode_Manual_FAQ.pdf"
        const val SUPPORT_LINK = "https://help.example/portal/article/129988?source=1"
    }
}
