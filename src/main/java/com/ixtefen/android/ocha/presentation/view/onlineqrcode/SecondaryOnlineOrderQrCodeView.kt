/*
 * Second-screen variant of the QR screen. It hides the scan hints, action bar, print button and
 * info icon, and clears their click listeners, leaving only store, order and QR details.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import android.content.Context
import android.view.View
import com.ochapos.th.R

class SecondaryOnlineOrderQrCodeView(context: Context) : BaseOnlineOrderQrCodeView(context) {

    override fun initContentViews() {
        findViewById<View>(R.id.oc_tv_scan_hint).visibility = GONE
        findViewById<View>(R.id.oc_tv_scan_desc).visibility = GONE

        actionBar.visibility = GONE
        printButton.visibility = GONE
        infoIcon.visibility = GONE

        actionBar.setActionListener(null)
        printButton.setOnClickListener(null)
        infoIcon.setOnClickListener(null)
    }
}
