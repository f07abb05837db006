/*
 * Inflates the debug header layout into this view and makes a tap anywhere on it hide the debug
 * overlay's state through DebugOverlay.hideState.
 */
package com.dalveren.validator.debugView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ochapos.th.R
import validator.DebugOverlay

class DebugHeaderView(mContext: Context) : ConstraintLayout(mContext) {

    init {
        setupView(mContext)
    }

    private fun setupView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.validator_debug_header, this, true)
        this.setOnClickListener(::onHeaderClicked)
    }

    companion object {
        /**
         * Lives in the companion, so it uses no state of the view; the clicked view argument is
         * ignored.
         */
        private fun onHeaderClicked(view: View) {
            DebugOverlay.hideState()
        }
    }
}
