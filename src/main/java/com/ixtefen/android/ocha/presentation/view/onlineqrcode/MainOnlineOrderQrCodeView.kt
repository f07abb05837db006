/*
 * Main-display version of the QR screen. It adds a refresh button and an instructions popup, and
 * routes clicks from the action bar, print button and refresh button to listeners that the hosting
 * activity sets later. The click handlers are bound once during construction and read the listener
 * fields only when a click happens. Setters called afterwards therefore still take effect, and a
 * missing listener makes the click do nothing.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

class MainOnlineOrderQrCodeView(context: Context) :
    BaseOnlineOrderQrCodeView(context) {

    private var actionBarListener: OcActionBar.OnActionBarClickListener? = null
    private var printButtonClickListener: View.OnClickListener? = null
    private var refreshClickListener: View.OnClickListener? = null
    /**
     * This is lateinit with no initializer, so the value assigned from initContentViews during the
     * base constructor is not overwritten when this class's own initializers run.
     */
    private lateinit var refreshButton: OcTextView
    private var instructionsPopup: PopupWindow? = null

    fun setActionBarListener(listener: OcActionBar.OnActionBarClickListener) {
        this.actionBarListener = listener
    }

    fun setPrintButtonClickListener(listener: View.OnClickListener) {
        this.printButtonClickListener = listener
    }

    fun setRefreshClickListener(listener: View.OnClickListener) {
        this.refreshClickListener = listener
    }

    override fun initContentViews() {
        refreshButton = findViewById(R.id.oc_btn_refresh)
        bindListeners()
    }

    private fun bindListeners() {
        // Wraps the stored listener instead of passing it, because actionBarListener is still
        // unset when this runs.
        actionBar.setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                actionBarListener?.onActionClick()
            }

            override fun onNavClick() {
                actionBarListener?.onNavClick()
            }
        })
        printButton.setOnClickListener { view ->
            onPrintClicked(this, view)
        }
        infoIcon.setOnClickListener { view ->
            onInfoIconClicked(
                this,
                view
            )
        }
        refreshButton.setOnClickListener { view ->
            onRefreshClicked(
                this,
                view
            )
        }
    }

    private fun showInstructionsPopup(anchor: View) {
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.popup_instructions_info, this, false)

        val popup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popup.isOutsideTouchable = true

        // Measures with no size limits so the popup's natural width and height are known before it
        // is placed.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight

        // These are the window coordinates of the anchor's top-left corner. With the anchor at
        // x=500 and 40 px wide and a 200 px wide popup, the popup's left edge lands at 500 + (40 -
        // 200) / 2 = 420.
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Gap of 10dp between popup and anchor, in pixels; at density 2.0 this is 20 px.
        val offsetY = (10 * context.resources.displayMetrics.density).toInt()

        // Centered horizontally above the anchor
        popup.showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            location[0] + (anchor.width - popupWidth) / 2,
            location[1] - popupHeight - offsetY
        )

        // Kept so the info icon can toggle the popup closed. Because the window is focusable and
        // outside-touchable, a touch elsewhere also closes it.
        instructionsPopup = popup
    }

    private fun dismissInstructionsPopup() {
        instructionsPopup?.dismiss()
        instructionsPopup = null
    }

    override fun showLoading(b: Boolean) {
        super.showLoading(b)
        printButton.isEnabled = b
    }

    override fun showImage(bitmap: Bitmap?) {
        super.showImage(bitmap)
        // The refresh button appears only while no QR image is shown.
        refreshButton.visibility = if (bitmap != null) View.GONE else View.VISIBLE
    }

    companion object {
        private fun onInfoIconClicked(owner: MainOnlineOrderQrCodeView, view: View) {
            val popup = owner.instructionsPopup
            // Checks isShowing as well, because a popup closed by an outside touch is still
            // referenced here. In that case the next tap opens a new one.
            if (popup != null && popup.isShowing) {
                owner.dismissInstructionsPopup()
            } else {
                owner.showInstructionsPopup(view)
            }
        }

        private fun onPrintClicked(owner: MainOnlineOrderQrCodeView, view: View) {
            if (owner.printButtonClickListener != null) {
                owner.printButtonClickListener!!.onClick(view)
            }
        }

        private fun onRefreshClicked(owner: MainOnlineOrderQrCodeView, view: View) {
            if (owner.refreshClickListener != null) {
                owner.refreshClickListener!!.onClick(view)
            }
        }
    }
}
