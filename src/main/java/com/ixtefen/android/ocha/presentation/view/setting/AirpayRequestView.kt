/*
 * Shows the wallet terms: the terms page loads into a web view, and acceptance is gated in two
 * steps, the checkbox enabling once the web view reports its bottom was reached and the accept
 * button following the checkbox state. A click on accept calls onAcceptButtonClicked, which the
 * owner sets. bindContent sets no initial enabled state; it only wires the text, the page and the
 * listeners, and must run after the children are inflated.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.widget.CheckBox
import android.widget.RelativeLayout
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.widget.OcObservableWebView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import app.model.version.ServerUrls
import com.ochapos.th.R

open class AirpayRequestView(
    context: Context?
) : RelativeLayout(context) {

    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()
    open var onAcceptButtonClicked: (() -> Unit)? = null

    open fun bindContent() {
        (findCachedView(R.id.descriptionText) as OcTextView).apply {
            text = AirpayIconHelper.getWalletString(this@AirpayRequestView.context, R.string.oc_e_wallet_term_condition_description)
        }
        (findCachedView(R.id.termsWebView) as OcObservableWebView).apply {
            webChromeClient = WebChromeClient()
            loadUrl(ServerUrls.HintStrings.E_WALLET_TERMS_URL)
        }
        (findCachedView(R.id.termsWebView) as OcObservableWebView).apply {
            // The checkbox is enabled only once the terms were scrolled to the end
            onReachBottomListener = {
                (findCachedView(R.id.acceptCheckBox) as CheckBox).isEnabled = true
            }
        }
        (findCachedView(R.id.acceptCheckBox) as CheckBox).apply {
            // Unchecking disables the button again, so it is enabled exactly while the box is
            // ticked.
            setOnCheckedChangeListener { _, isChecked ->
                (findCachedView(R.id.acceptButton) as OcTextView).isEnabled = isChecked
            }
        }

        (findCachedView(R.id.acceptButton) as OcTextView).apply {
            setOnClickListener { onAcceptClicked() }
        }
    }

    /**
     * With no callback set the click does nothing.
     */
    private fun onAcceptClicked() {
        onAcceptButtonClicked?.invoke()
    }

    // Looks up a child view by id and caches it once found
    open fun findCachedView(id: Int): View? {
        var view = views[id]
        // Misses are not cached, so a missing child is looked up again each time.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
}
