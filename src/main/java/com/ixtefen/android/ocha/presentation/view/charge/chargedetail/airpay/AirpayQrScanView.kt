/*
 * Runs the e-wallet scan-to-pay screen through three states: idle, scanning and no scanner. From
 * idle, handleBack hands off to the listener on non-SUNMI devices. On SUNMI devices it asks the
 * listener for a payment method when the USB scanner is attached, or shows the no-scanner screen
 * when it is not. From the other two states it returns to idle. On SUNMI devices the scanner types
 * the code as key events, and handleKeyEvent buffers them until a 500 ms pause submits them to the
 * presenter. Other devices start a camera scanner activity from showQrLoading instead.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.DeviceInfo
import app.dimen.DimenConstants
import app.report.AppLog
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ochapos.th.R

open class AirpayQrScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle:  Int = 0
) : AirpayDynamicView(context, attrs, defStyle) {

    private val tvDesc: TextView
        get() = findViewById(R.id.tv_desc)
    private val tvTitle: TextView
        get() = findViewById(R.id.tv_title)
    private val ivIllustration: ImageView
        get() = findViewById(R.id.iv_illustration)
    private val toolbar: LinearLayout
        get() = findViewById(R.id.toolbar)
    private val tvToolbarAction: TextView
        get() = findViewById(R.id.tv_toolbar_action)

    /**
     * Stays true until initScannerMode runs, and onAttachedToWindow reads it to decide whether to
     * create a Handler, so attaching before initScannerMode creates one regardless.
     */
    private var isSunmiDevice: Boolean = true
    /**
     * True only from showQrLoading on SUNMI until cancelPendingInput; while it is true,
     * handleKeyEvent consumes key events.
     */
    private var keyInputActive: Boolean = false
    private val keyInputDelayMillis:Long = 500
    private var inputBuffer = ""
    /**
     * handleKeyEvent needs this non-null whenever keyInputActive is true.
     */
    private var handler: Handler? = null

    private var stateIdle: Int = 0
    private val stateScanning: Int = 1
    private val stateNoScanner = 3
    /**
     * Only handleBack reads this; showNoScanner, showQrLoading on SUNMI and hideQrCode set it.
     */
    private var currentState = stateIdle

    init {
        val padding = 16 * DimenConstants.dp1
        setPadding(padding, padding, padding, padding)
    }

    open fun initScannerMode() {
        mOrderPaymentType = OrderPaymentType.PAY_AIRPAY_BSC

        val deviceName = DeviceInfo.getDeviceBrandModel()
        // Matches upper-case SUNMI only, since ignoreCase is false.
        isSunmiDevice = deviceName.contains("SUNMI", ignoreCase = false)
    }

    private fun handleScanRequest() {
        // Non-SUNMI devices go through the listener's hideLoading, which launches nothing; the
        // camera scanner is started from showQrLoading.
        if(!isSunmiDevice) {
            mListener?.hideLoading()
        } else if (hasScannerDevice()) {
            requestScanPayment()
        } else {
            // The refreshing flag set here is cleared again when handleBack leaves the no-scanner
            // state.
            mListener?.setRefreshing(true)
            showNoScanner()
        }
    }

    open fun refreshPresenter() {
        mBasePresenter?.checkBscPaymentStatus()
    }

    open fun updateQr(scannerActive: Boolean) {
        if (scannerActive) {
            requestScanPayment()
        } else {
            showNoScanner()
        }
    }

    private fun showNoScanner() {
        currentState = stateNoScanner
        ivIllustration.setImageResource(R.drawable.oc_no_scanner)
        tvTitle.text = context.getString(R.string.oc_label_no_scanner)
        tvDesc.text = String.format(
            context.getString(R.string.oc_label_no_scanner_desc),
            "https://help.store.example/portal/article/129988?source=1"
        )
        tvToolbarAction.text = context.getString(R.string.oc_label_back)
        tvToolbarAction.visibility = View.VISIBLE
        toolbar.visibility = View.GONE
    }

    private fun requestScanPayment() {
        // Payment is prepared only from the listener's callback, so nothing reaches the presenter
        // if the listener is null or never invokes it.
        mListener?.showPaymentMethod {
            submitPayment()
        }
    }

    override fun showQrLoading() {
        if (isSunmiDevice) {
            currentState = stateScanning
            ivIllustration.setImageResource(R.drawable.illus_scan_qr)
            showScanTitle()
            showScanDescription()
            tvToolbarAction.text = context.getString(R.string.oc_button_cancel)
            tvToolbarAction.visibility = View.VISIBLE
            toolbar.visibility = View.GONE

            // Removing any pending submit keeps an earlier timer from firing during the new scan.
            keyInputActive = true
            handler?.removeCallbacks(submitRunnable)
        } else {
            // Other devices open the camera scanner activity, whose result returns under request
            // code 4102.
            QRCodeScannerActivity_
                .newIntentBuilder(context)
                .withPaymentAppName(AirpayIconHelper.getPaymentAppName(context))
                .startForResult(4102)
        }
    }

    override fun hideQrCode() {
        super.hideQrCode()
        currentState = stateIdle
        ivIllustration.setImageResource(R.drawable.illus_airpay_qr_payment_full_color_adjusted)
        showScanTitle()
        showScanDescription()
        tvToolbarAction.text = context.getString(R.string.oc_label_scan_to_pay)
        tvToolbarAction.visibility = View.VISIBLE
        toolbar.visibility = View.GONE
        // Disarms key input and empties the buffer, so a scan still in progress is dropped on
        // return to idle.
        cancelPendingInput()
    }

    private fun cancelPendingInput() {
        // Non-SUNMI devices never arm key input, so there is nothing to clear.
        if (isSunmiDevice) {
            keyInputActive = false
            handler?.removeCallbacks(submitRunnable)
            inputBuffer = ""
        }
    }

    open fun releasePresenter() {
        mBasePresenter?.refundEPayment()
    }

    // The scanner types the code as key events; collect them until input pauses
    open fun handleKeyEvent(event: KeyEvent?): Boolean {
        // Each printable key restarts the 500 ms timer, so submission waits for input to pause.
        // For example, keys 100 ms apart ending at t=400 submit at t=900.
        if (keyInputActive && event?.action == KeyEvent.ACTION_DOWN) {
            // Keys with no Unicode character, such as Shift, are skipped but still consumed while
            // active.
            if (event.unicodeChar <= 0) return keyInputActive
            inputBuffer += event.unicodeChar.toChar()
            handler!!.removeCallbacks(submitRunnable)
            handler!!.postDelayed(submitRunnable, keyInputDelayMillis)
        }
        // The returned value tells the caller whether the event was consumed.
        return keyInputActive
    }

    /**
     * Runs once input pauses. The code is trimmed and copied before cancelPendingInput empties the
     * buffer. Trimming also drops the newline an Enter key adds. With no listener, the buffer is
     * discarded unsent.
     */
    private val submitRunnable = Runnable {
        if ((null != mListener) && !StringUtils.isEmpty(inputBuffer)) {
            val code = inputBuffer.trim()
            cancelPendingInput()
            submitCode(code)
        }
        inputBuffer = ""
    }


    open fun handleBack() {
        when (currentState) {
            stateIdle -> {
                handleScanRequest()
            }
            // Both states return to idle through hideQrCode and clear the refreshing flag set in
            // handleScanRequest.
            stateNoScanner, stateScanning -> {
                hideQrCode()
                mListener?.setRefreshing(false)
            }
        }
    }

    open fun showStatusMessage(msg: String) {
        ivIllustration.setImageResource(R.drawable.illus_scan_qr)
        showScanTitle()
        tvDesc.text = msg
        tvToolbarAction.visibility = View.GONE
        // The processing message keeps the toolbar hidden; any other message shows it.
        toolbar.visibility = if (msg == context.getString(R.string.oc_label_processing)) View.GONE else View.VISIBLE
        mListener?.showLoading()
    }

    private fun hasScannerDevice(): Boolean {
        // A missing USB service or device list counts as no scanner.
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager?
        val deviceList: HashMap<String, UsbDevice>? = usbManager?.getDeviceList()
        if (deviceList != null) {
            AppLog.info("Device List size:" + deviceList.size)
            for (usbDevice in deviceList.values) {
                // Vendor and product ids of the supported scanner
                if (usbDevice.vendorId == 8401 && usbDevice.productId== 28680){
                    return true
                }
            }
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isSunmiDevice) {
            handler = Handler()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isSunmiDevice) {
            // Drops a pending submit so it cannot run after the view is detached.
            handler?.removeCallbacksAndMessages(null)
        }
    }

    open fun submitCode(code: String?) {
        if (!StringUtils.isEmpty(code)) {
            // The processing state is shown before the presenter receives the code.
            showStatusMessage(context.getString(R.string.oc_label_processing))

            mBasePresenter?.payWithBarcode(code!!)
        }
    }

    private fun submitPayment() {
        // Uses the total, the payment type set in initScannerMode and the member data held by the
        // base view.
        mBasePresenter?.prepareEPayment(mTotalAmount, mOrderPaymentType, mMemberData)
    }

    private fun showScanTitle() {
        tvTitle.text = AirpayIconHelper.getLocalizedString(context, R.string.oc_label_scan_e_wallet_qr_code)
    }

    private fun showScanDescription() {
        tvDesc.text = AirpayIconHelper.getLocalizedString(context, R.string.oc_label_scan_e_wallet_qr_code_description)
    }
}
