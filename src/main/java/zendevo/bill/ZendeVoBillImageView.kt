/*
 * Rotates bill-ad images in an OcBillAdImageView and implements the contract the presenter reports
 * to. init builds and injects the presenter, starts its monitors, and then loads the stored lists.
 * Each callback replaces a list and resets or restores the play indexes, and it refreshes at once
 * while the bill view is visible. A Handler message drives the rotation: each refresh shows the
 * next image and reschedules itself, every 60 seconds by default. Play indexes are saved in
 * onDestroy and read back whenever the image source is set.
 */
package zendevo.bill

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.LinearLayout
import app.ad.OchaAdImageData
import app.bill.adplay.BillAdPlayIndexData
import app.common.Logger2
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.zendevo.bill.view.OcBillAdImageView
import zendevo.ZendeVoHelper

open class ZendeVoBillImageView : LinearLayout, ZendeVoBillAdContract {

    /**
     * Assigned only in init when a host component exists, which is why onDestroy checks
     * isInitialized.
     */
    private lateinit var _billAdPresenter: ZendeVoBillAdPresenter

    constructor(context: Context) : super(context)

    /**
     * Starts true, so list updates refresh immediately until the presenter reports STANDBY.
     */
    private var isBillViewVisible = true
    private val mMessageHandler: MessageHandler = MessageHandler()
    open lateinit var billAdImageView: OcBillAdImageView
    /**
     * Nothing in the shown code reassigns it, so every setUseOchaImages call restores the saved
     * indexes.
     */
    private var shouldRestoreImageIndex = true

    /**
     * Bound to the Looper of the thread that creates the view; each message calls refreshView,
     * which posts the next one, forming the rotation loop.
     */
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Logger2.printRaw("ZendeVoBillImageView", "handle message")
            refreshView()
        }
    }

    private fun resetImageIndexes() {
        billAdImageView.currentUserImageIndex = -1
        billAdImageView.currentOchaImageIndex = -1
    }

    private fun refreshView() {
        billAdImageView.showNextImage()
        // With the default delay this gives one image per 60000 ms until cancelViewUpdate or
        // onDestroy removes the pending message.
        sendViewUpdateDelayMessage()
    }

    private fun saveImageIndexes() {
        val data: BillAdPlayIndexData = BillAdPlayIndexData()
        data.userAdPlayIndex = billAdImageView.currentUserImageIndex
        data.ochaAdPlayIndex = billAdImageView.currentOchaImageIndex
        // Persisted through ZendeVoHelper so loadImageIndexes can resume from the same positions
        // after the view is rebuilt.
        ZendeVoHelper.saveBillAdPlayIndexData(getContext(), data)
    }

    private fun loadImageIndexes() {
        val data: BillAdPlayIndexData = ZendeVoHelper.getBillAdPlayIndexData(getContext())
        billAdImageView.currentUserImageIndex = data.userAdPlayIndex
        billAdImageView.currentOchaImageIndex = data.ochaAdPlayIndex
    }

    override fun showOchaBillAds(ochaAdImageData: MutableList<OchaAdImageData>?) {
        Logger2.printRaw("ZendeVoBillImageView", "updateOchaBillAdList, ochaAdImageData size:${ochaAdImageData?.size}")
        billAdImageView.setOchaImageSourceList(ochaAdImageData)
        resetOchaImageIndex()
        if (isBillViewVisible) {
            // A delay of 0 refreshes right away, and the removeMessages call in
            // sendViewUpdateDelayMessage drops the pending timer, so only one loop runs.
            sendViewUpdateDelayMessage(0)
        }
    }

    override fun setBillViewVisible(isVisible: Boolean) {
        isBillViewVisible = isVisible
        if (isVisible) {
            Logger2.printRaw("ZendeVoBillImageView", "updateBillViewVisibleStatus, bill view is visible")
            sendViewUpdateDelayMessage(0)
        } else {
            // Hiding only removes the pending message; the next visible event starts the loop
            // again.
            cancelViewUpdate()
        }
    }

    override fun showUserBillAds(userAdTexts: MutableList<String>?) {
        Logger2.printRaw("ZendeVoBillImageView", "updateUserBillAdList")
        billAdImageView.setUserImageSourceList(userAdTexts)
        resetUserImageIndex()
        if (isBillViewVisible) {
            sendViewUpdateDelayMessage(0)
        }
    }

    override fun setUseOchaImages(useOchaImages: Boolean) {
        billAdImageView.setIsUseOchaImage(useOchaImages)
        // Clearing first means both indexes are -1 if restoring is off; with restoring on, the
        // saved positions replace them, so a source switch continues from where playback stopped.
        resetImageIndexes()
        if (shouldRestoreImageIndex) {
            loadImageIndexes()
        }
        if (isBillViewVisible) {
            sendViewUpdateDelayMessage(0)
        }
    }

    open fun onDestroy() {
        // The timer is stopped before saving so no refresh can move an index after it is stored.
        mMessageHandler.removeMessages(EVENT_VIEW_UPDATE)
        saveImageIndexes()
        if (::_billAdPresenter.isInitialized) {
            _billAdPresenter.unsubscribe2()
        }
    }

    open fun init() {
        Logger2.printRaw("ZendeVoBillImageView", "init")
        // Without a host component nothing can be injected, so the presenter stays uninitialised;
        // onDestroy then skips unsubscribing it.
        if (OchaApp.getInstance().hostComponent == null) {
            return
        }
        _billAdPresenter = ZendeVoBillAdPresenter(this)
        OchaApp.getInstance().hostComponent.inject(_billAdPresenter)
        Logger2.printRaw("ZendeVoBillImageView", _billAdPresenter.toString())

        // All monitors subscribe before the initial load, so updates arriving during the load are
        // not missed.
        _billAdPresenter.monitorOchaBillAdDataUpdate()
        _billAdPresenter.monitorUserBillAdDataUpdate()
        _billAdPresenter.monitorViewTypeUpdate()
        _billAdPresenter.monitorUserBillAdSetting()
        _billAdPresenter.loadOchaBillAdList()
    }

    /**
     * Removing any queued EVENT_VIEW_UPDATE first keeps at most one update pending, whatever the
     * delay.
     */
    open fun sendViewUpdateDelayMessage(delayTime: Long = 60 * 1000L) {
        mMessageHandler.removeMessages(EVENT_VIEW_UPDATE)
        mMessageHandler.sendEmptyMessageDelayed(EVENT_VIEW_UPDATE, delayTime)
    }

    private fun resetOchaImageIndex() {
        billAdImageView.currentOchaImageIndex = -1
    }

    private fun resetUserImageIndex() {
        billAdImageView.currentUserImageIndex = -1
    }

    /**
     * Unlike the show variants, these only replace the lists, without resetting indexes or
     * scheduling a refresh; setUseOchaImages does that next.
     */
    override fun setOchaBillAdList(ochaAdImageData: MutableList<OchaAdImageData>?) {
        billAdImageView.setOchaImageSourceList(ochaAdImageData)
    }

    override fun setUserBillAdList(userAdTexts: MutableList<String>?) {
        billAdImageView.setUserImageSourceList(userAdTexts)
    }

    override fun onDetachedFromWindow() {
        Logger2.printRaw("ZendeVoBillImageView", "onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    open fun cancelViewUpdate() {
        mMessageHandler.removeMessages(EVENT_VIEW_UPDATE)
    }

    companion object {
        private const val EVENT_VIEW_UPDATE = 1000
    }
}
