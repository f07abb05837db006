/*
 * Switches a display among standby, bill and charge views through messages posted to a main-thread
 * handler. Each message's what is a ZendeVoViewType id, and handling it passes that id to the
 * injected BaseZendeVoPresenter through updateTouchType. setPageIndex records the current and
 * previous view types and restarts a 180-second standby timer. A touch either returns at once from
 * standby to the previous bill or charge view, or restarts the standby timer. While the activity
 * is stopped, page changes are ignored and pending messages are cancelled.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import app.di.AppComponent2
import app.injection.BaseZendeVoPresenter
import app.injection.PageView
import app.log5.Logger3
import com.ixtefen.android.ocha.commonui.helper.CommonUiBaseActivity
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule
import com.ixtefen.android.ocha.presentation.app.OchaApp

abstract class BaseZendeVoActivity : CommonUiBaseActivity(), PageView {

    private var lastTouchTimeMillis = 0L
    /**
     * Assigned in onCreate once the component is built; applyViewChange and onDestroy need it to
     * be set.
     */
    private lateinit var _baseZendeVoPresenter: BaseZendeVoPresenter
    /**
     * Removes only pending messages whose what is the standby, bill or charge id.
     */
    open fun cancelPendingViewUpdates() {
        handler.removeMessages(ZendeVoViewType.STANDBY.id)
        handler.removeMessages(ZendeVoViewType.BILL.id)
        handler.removeMessages(ZendeVoViewType.CHARGE.id)
    }

    open fun resetViewTypes() {
        previousViewType = ZendeVoViewType.NONE.id
        currentViewType = ZendeVoViewType.BILL.id
    }

    /**
     * Removing the message first keeps at most one standby message pending, so each call restarts
     * the countdown instead of adding another timer.
     */
    open fun sendStandByViewUpdateDelayMessage(delay: Long = 180_000L) {
        val type = ZendeVoViewType.STANDBY
        handler.removeMessages(type.id)
        handler.sendEmptyMessageDelayed(type.id, delay)
    }

    /**
     * Bound to the main looper, so presenter updates run on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            applyViewChange(msg.what)
        }
    }

    private fun applyViewChange(newViewType: Int) {
        Logger3.log(TAG_DUAL_SCREEN, "dispatchZendeVoViewChangeEvent, $newViewType")
        _baseZendeVoPresenter.updateTouchType(newViewType)
    }

    private var currentViewType = ZendeVoViewType.BILL.id
    private var previousViewType = ZendeVoViewType.NONE.id
    private var isVisible = true


    private fun sendMessageImmediate(viewType: Int) {
        handler.removeMessages(viewType)
        handler.sendEmptyMessage(viewType)
    }

    private fun scheduleViewUpdateOnTouch() {
        val currentTime = System.currentTimeMillis()
        // A touch within 1000 ms of the previous one only refreshes the timestamp, so a burst of
        // taps stays ignored until there is a one-second gap. For example, with taps at 0, 800 and
        // 1600 ms, only the first acts.
        if (currentTime - lastTouchTimeMillis <= TOUCH_DELAY_MILLIS_THRESHOLD) {
            lastTouchTimeMillis = currentTime
            return
        }
        lastTouchTimeMillis = currentTime

        // From standby, a touch at once restores the bill or charge view that came before it. In
        // bill or charge view, a touch only pushes standby back by 180 s. Any other combination
        // does nothing.
        if (currentViewType == ZendeVoViewType.STANDBY.id && (previousViewType == ZendeVoViewType.BILL.id || previousViewType == ZendeVoViewType.CHARGE.id)) {
            Logger3.log(TAG_DUAL_SCREEN, "sendMessageImmediate, view type:$previousViewType")
            sendMessageImmediate(previousViewType)
        } else if (currentViewType == ZendeVoViewType.BILL.id) {
            Logger3.log(TAG_DUAL_SCREEN, "sendMessageDelayed, after $DELAY_MILLIS_THRESHOLD mills, show standby view")
            sendStandByViewUpdateDelayMessage()
        } else if (currentViewType == ZendeVoViewType.CHARGE.id) {
            Logger3.log(TAG_DUAL_SCREEN, "sendMessageDelayed, after $DELAY_MILLIS_THRESHOLD mills, show standby view")
            sendStandByViewUpdateDelayMessage()
        }

    }

    override fun setPageIndex(pageIndex: Int) {
        // Updates that arrive while the activity is stopped are dropped.
        if (!isVisible) return
        // Repeating the same page keeps the older previous type, so a return from standby goes to
        // the last different view.
        if (pageIndex != currentViewType) previousViewType = currentViewType
        currentViewType = pageIndex

        onViewTypeChanged()
        // Every page change, standby included, restarts the standby timer.
        sendStandByViewUpdateDelayMessage()
        Logger3.log(TAG_DUAL_SCREEN, "previousViewType: $previousViewType, currentViewType:$currentViewType")
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                Logger3.log(TAG_DUAL_SCREEN, "dispatchTouchEvent")
                scheduleViewUpdateOnTouch()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun onViewTypeChanged() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = (applicationContext as OchaApp).appComponent
        // If the built component is null, onCreate logs and returns before the presenter and timer
        // are set up.
        val component = AppComponent2.builder().appComponent(appComponent).serviceModule(ServiceModule()).build() ?: return Logger3.log(TAG_DUAL_SCREEN, "component is null")
        //注入当前presenter
        _baseZendeVoPresenter = BaseZendeVoPresenter(this)
        component.inject(_baseZendeVoPresenter)
        _baseZendeVoPresenter.monitorZendeVoView()
        // The first standby countdown starts when the activity is created.
        sendStandByViewUpdateDelayMessage()
    }

    override fun onDestroy() {
        _baseZendeVoPresenter.unsubscribe2()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        isVisible = true
    }

    override fun onStop() {
        Logger3.log(TAG_DUAL_SCREEN, "onStop")
        isVisible = false
        // Cancels pending switches so no view change is applied while stopped. onStart only
        // re-enables page updates and does not restart the timer.
        cancelPendingViewUpdates()
        super.onStop()
    }

    companion object {
        const val DELAY_MILLIS_THRESHOLD = 180_000L
        private const val TOUCH_DELAY_MILLIS_THRESHOLD = 1000L
        const val TAG_DUAL_SCREEN = "BaseZendeVoActivity"
    }

}
