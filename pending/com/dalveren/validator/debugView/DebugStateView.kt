/*
 * Inflates the debug state panel, fills its two version labels once at construction, and wires two
 * buttons to the overlay. Start shows the overlay state. Stop restores the overlay and then ends
 * the debug view through TrackingValidateKit.
 */
package com.dalveren.validator.debugView

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.shopeetracker.ShopeeTracker
import com.ochapos.th.R
import com.dalveren.validator.TrackingValidateKit
import validator.DebugOverlay

class DebugStateView(context: Context) : ConstraintLayout(context) {

    init {
        setupView()
    }

    @SuppressLint("SetTextI18n")
    private fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.validator_debug_state, this, true)
        // The SDK version is a fixed literal and is not read from any library value.
        findViewById<TextView>(R.id.sdkVersionText).text = "SDK Version: 4.3.7"
        // Read from the ShopeeTracker singleton only when the view is built, so later changes to
        // the app version are not reflected here.
        findViewById<TextView>(R.id.appVersionText).text =
            "APP Version: ${ShopeeTracker.getInstance().trackingMeta.app_version}"

        findViewById<Button>(R.id.stopButton).setOnClickListener(::onStopClicked)
        findViewById<Button>(R.id.startButton).setOnClickListener(::onStartClicked)
    }

    companion object {
        /**
         * The overlay is restored before the debug view is ended.
         */
        private fun onStopClicked(view: View) {
            DebugOverlay.restoreAll()
            TrackingValidateKit.endDebugView()
        }

        private fun onStartClicked(view: View) {
            DebugOverlay.showState()
        }
    }
}
