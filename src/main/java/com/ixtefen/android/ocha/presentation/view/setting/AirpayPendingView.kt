/*
 * Shows the pending state after a wallet service request: a message worded for the current wallet
 * and a help address. bindContent must run after the children are inflated, as each lookup is cast
 * without a null check.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ochapos.th.R

open class AirpayPendingView(
    context: Context?
) : RelativeLayout(context) {

    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()

    open fun bindContent() {
        (findCachedView(R.id.sentRequestText) as OcTextView).apply {
            text = AirpayIconHelper.getWalletString(this@AirpayPendingView.context, R.string.oc_sent_e_wallet_request_1)
        }
        (findCachedView(R.id.helpLinkText) as OcTextView).apply {
            // The address is set as plain text, so nothing here makes it open a page.
            text = CONTACT_WEBSITE
        }
        (findCachedView(R.id.helpLinkText) as OcTextView).apply {
            // Clicks on the link text are taken but do nothing
            setOnClickListener { }
        }
    }

    // Looks up a child view by id and caches it once found
    open fun findCachedView(id: Int): View? {
        var view = views[id]
        // Misses are not cached, so a missing child is looked up again on the next call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    companion object {
        /**
         * Shown verbatim in helpLinkText.
         */
        private const val CONTACT_WEBSITE = "https://help.wallet-vendor.example/portal/article/129988?source=1"
    }
}
