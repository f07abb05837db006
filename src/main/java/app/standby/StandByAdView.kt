/*
 * LinearLayout that rotates standby ad images on a timer. A Handler message calls showNextImage
 * and then re-posts itself every DEFAULT_REFRESH_MILLISEC (60 s). initStandByView must run first:
 * it builds the component, injects and starts a StandByPresenter, loads data and schedules an
 * immediate refresh. The presenter then calls back through the ZendeVoStateView overrides. Each of
 * these replaces an image list or a mode, resets the matching index to -1 and, while
 * standByVisible, reschedules the refresh at delay 0. standByAdImageView must be assigned before
 * the first refresh message is handled.
 */
package app.standby

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import app.ad.OchaAdImageData
import app.common.Logger2
import app.di.AppComponent2
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.zendevo.standby.view.OcStandByAdImageView

open class StandByAdView(
        context: Context
) : LinearLayout(context), ZendeVoStateView {

    lateinit var standByAdImageView: OcStandByAdImageView

    private lateinit var _standByPresenter: StandByPresenter

    private var standByVisible: Boolean = true

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * refreshes run on that thread.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Logger2.printRaw(UI_LOG_KEY, "handle message")
            // refreshStandByView re-posts the message, which keeps the rotation loop going until
            // the messages are removed.
            refreshStandByView()
        }
    }

    fun initStandByView() {
        Logger2.printRaw(UI_LOG_KEY, "init")

        val appComponent = (context.applicationContext as OchaApp).appComponent
        val component = AppComponent2.builder()
                .appComponent(appComponent)
                .serviceModule(ServiceModule())
                .build()

        if (component != null) {
            // The presenter is created before injection, and its lifecycle calls run in order:
            // onCreate, onStart, onResume, then loadData. If this branch is skipped,
            // _standByPresenter stays uninitialized and onDetachedFromWindow would throw.
            _standByPresenter = StandByPresenter(this)

            component.inject(_standByPresenter)
            Logger2.printRaw(UI_LOG_KEY, "standbyPresenter: ${_standByPresenter}")

            _standByPresenter.onCreate()
            _standByPresenter.onStart()
            _standByPresenter.onResume()
            _standByPresenter.loadData()
            sendViewUpdateDelayMessage(0)

        } else {
            Logger2.printRaw(UI_LOG_KEY, "getComponent is null")
        }

    }

    private fun resetOchaImageIndex() {
        standByAdImageView.currentOchaImageIndex = -1
    }

    private fun resetUserImageIndex() {
        standByAdImageView.currentUserImageIndex = -1
    }

    private fun resetStandByImageIndexes() {
        standByAdImageView.currentUserImageIndex = -1
        standByAdImageView.currentOchaImageIndex = -1
    }

    override fun onDetachedFromWindow() {
        Logger2.printRaw(UI_LOG_KEY, "onDetachedFromWindow")
        // Pending refreshes are cancelled first, so none fires after the view leaves the window.
        removeViewUpdateMessages()

        _standByPresenter.onDetach()
        super.onDetachedFromWindow()
    }

    private fun refreshStandByView() {
        standByAdImageView.showNextImage()
        sendViewUpdateDelayMessage()
    }

    private fun removeViewUpdateMessages() {
        messageHandler.removeMessages(REFRESH_VIEW_MESSAGE)
    }

    /**
     * Removing first keeps at most one refresh pending; repeated calls reset the timer instead of
     * stacking extra rotations.
     */
    private fun sendViewUpdateDelayMessage(duration: Long = DEFAULT_REFRESH_MILLISEC) {
        removeViewUpdateMessages()
        messageHandler.sendEmptyMessageDelayed(REFRESH_VIEW_MESSAGE, duration)
    }

    fun showStandByAd() {
        standByAdImageView.visibility = View.VISIBLE
    }

    fun hideStandByAd() {
        standByAdImageView.visibility = View.GONE
    }

    override fun showMessages(userImageUrlList: List<String>?) {
        Logger2.printRaw(UI_LOG_KEY, "updateUserStandByAdList, userAdImageData size:" + userImageUrlList?.size)
        standByAdImageView.setUserImageSourceList(userImageUrlList)
        resetUserImageIndex()

        if (standByVisible) {
            sendViewUpdateDelayMessage(0)
        }
    }

    override fun showZendeVoItems(ochaStandByImageList: List<OchaAdImageData>?) {
        Logger2.printRaw(UI_LOG_KEY, "updateOchaStandByAdList, ochaAdImageData size:" + ochaStandByImageList?.size)
        standByAdImageView.setOchaImageSourceList(ochaStandByImageList)
        resetOchaImageIndex()


        if (standByVisible) {
            sendViewUpdateDelayMessage(0)
        }
    }

    override fun setEnabledState(standByEnabled: Boolean) {
        this@StandByAdView.standByVisible = standByEnabled

        if (standByEnabled) {
            Logger2.printRaw(UI_LOG_KEY, "updateStandByViewStatus, standby view is visible")

            // On enable, the next image appears after the full interval, not immediately.
            sendViewUpdateDelayMessage()
        } else {
            Logger2.printRaw(UI_LOG_KEY, "updateStandByViewStatus, standby view is invisible")

            // On disable, the view advances one image, and the re-post that causes is cancelled
            // right after; reversing these two calls would leave the loop running.
            refreshStandByView()
            removeViewUpdateMessages()
        }
    }

    override fun setVisible(useOchaImage: Boolean) {
        Logger2.printRaw(UI_LOG_KEY, "updateStandByAdSetting, $useOchaImage")

        standByAdImageView.setIsUseOchaImage(useOchaImage)
        // Switching between ochaImage and user images resets both indexes, because either list may
        // become the active one.
        resetStandByImageIndexes()
        if (standByVisible) {
            sendViewUpdateDelayMessage(0)
        }
    }

    companion object {
        private const val UI_LOG_KEY = "ZendeVoStandByView"
        private const val REFRESH_VIEW_MESSAGE = 1000
        private const val DEFAULT_REFRESH_MILLISEC = 60000L
    }
}
