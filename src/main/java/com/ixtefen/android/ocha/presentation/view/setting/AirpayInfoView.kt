/*
 * Shows the wallet service info panel: a request button, a description with a clickable learn-more
 * span that opens a web page in WebviewActivity_, and the wallet icon. bindContent fills children
 * fetched through findCachedView, so it must run after they are inflated, since a missing child
 * makes its cast throw. onRequestClicked records an analytics action when hosted by a
 * BaseActivity, then calls onRequestButtonClicked, which the owner sets.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ochapos.th.R
import app.report.SessionState

open class AirpayInfoView(
    context: Context?
) : RelativeLayout(context) {

    /**
     * Child views by id, filled lazily by findCachedView; nothing here clears it.
     */
    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()
    open var onRequestButtonClicked: (() -> Unit)? = null

    open fun bindContent() {
        (findCachedView(R.id.requestButton) as OcTextView).apply {
            text = AirpayIconHelper.getWalletString(this@AirpayInfoView.context, R.string.oc_request_airpay_service)
        }

        // The template takes the wallet name and the learn-more label, and the same label is given
        // to setClickableSpan below, so the clickable part is found only if it appears in the
        // formatted string.
        val learnMafaMoreText = String.format(
            context.getString(R.string.oc_request_e_wallet_service),
            AirpayIconHelper.getWalletName(context),
            context.getString(R.string.oc_learn_more))
        val spannableBuilder = OcClickSpannableBuilder(learnMafaMoreText).apply {
            setClickableSpan(
                context.getString(R.string.oc_learn_more),
                true,
                ContextCompat.getColor(context, R.color.oc_green_button_normal),
                Typeface.DEFAULT
            ) { openBlog() }
        }
        (findCachedView(R.id.descriptionText) as OcTextView).apply {
            text = spannableBuilder
        }
        (findCachedView(R.id.descriptionText) as OcTextView).apply {
            // Without LinkMovementMethod the text view ignores touches on the span and openBlog is
            // never reached.
            movementMethod = LinkMovementMethod.getInstance()
        }
        (findCachedView(R.id.requestButton) as OcTextView).apply {
            isEnabled = SessionState.getUserRole().canRequestAirPayTC()
        }

        (findCachedView(R.id.walletIcon) as ImageView).setImageDrawable(AirpayIconHelper.getWalletIcon(context))
    }

    private fun openBlog() {
        WebviewActivity_
            .intentBuilder(context)
            .title(context.getString(R.string.oc_label_e_payment))
            .url("https://pos-vendor.example/blog/post/e-wallet-integration")
            .start()
    }

    open fun onRequestClicked() {
        val baseActivity = context as? BaseActivity
        // If the context is not a BaseActivity, or its analytics is null, tracking is skipped but
        // the callback still runs.
        baseActivity?.analytics?.run { trackAction("click", "ocha_pos_airpay_request", null, "airpay_service_request") }
        onRequestButtonClicked?.invoke()
    }

    // Looks up a child view by id and caches it once found
    open fun findCachedView(id: Int): View? {
        var view = views[id]
        // A null lookup is not stored, so a missing child is searched for again on each call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
}
