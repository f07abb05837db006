/*
 * Shows a `FrameLayout` alert with the number of days until a subscription, device rental or free
 * trial expires, chosen by the integer `restrictionType`. Constructor arguments are copied into
 * mutable properties, so callers can change them and call `updateContent` again. `updateContent`
 * wires the click handlers, fills the title, description and day count, and hides the extend
 * button for roles that cannot extend. All child lookups go through `findCachedView`, which
 * memoizes results in `viewCache`. `updateContent` expects the child views to exist already; a
 * missing id makes a `!!` or a cast throw.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.report.SessionState
import app.subscription.FreeTrialData
import app.subscription.ImsDeviceData
import app.subscription.SubscriptionV2Data
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ochapos.th.R
import printer2.DeviceSerialUtil

open class SubscriptionAlertView(
    context: Context,
    type: Int,
    subscription: SubscriptionV2Data?,
    deviceRental: ImsDeviceData?,
    freeTrial: FreeTrialData?,
    shopName: String,
    onExtendButtonClicked: View.OnClickListener?,
    onAlreadyPaidButtonClicked: View.OnClickListener?,
    onBackPressed: View.OnClickListener?,
) : FrameLayout(context) {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * `updateContent` treats 0 as subscription, 1 as device rental and any other value as free
     * trial, while `setTitleText` handles only 0 and 2.
     */
    var restrictionType: Int = type
    var subscription: SubscriptionV2Data? = subscription
    var deviceRental: ImsDeviceData? = deviceRental
    var freeTrial: FreeTrialData? = freeTrial
    var shopName: String = shopName
    var onExtendButtonClicked: OnClickListener? = onExtendButtonClicked
    var onAlreadyPaidButtonClicked: OnClickListener? = onAlreadyPaidButtonClicked
    var onBackPressed: OnClickListener? = onBackPressed


    open fun updateContent() {
        // The lambdas read the listener properties at click time, so assigning a new listener
        // later takes effect without calling `updateContent` again; a null listener turns the
        // click into a no-op.
        findCachedView(R.id.btnExtend)!!.setOnClickListener { onExtendButtonClicked?.onClick(it) }
        findCachedView(R.id.ivBack)!!.setOnClickListener { onBackPressed?.onClick(it) }

        (findCachedView(R.id.tvBack) as OcTextView).setOnClickListener {
            onBackPressed?.onClick(it)
        }
        // Stays 0 when the data object for the chosen branch is null, so the alert then shows 0
        // days.
        var dueDays = 0L
        // 0: subscription, 1: device rental, otherwise free trial
        if (restrictionType == 0) {
            // A null subscription yields 0 days.
            dueDays = subscription?.let { DateTimeUtils.daysUntil(it.expiry) } ?: 0L
            (findCachedView(R.id.tvTitle) as OcTextView).text = CommonHelper.highlightFirstMatch(
                context.getString(R.string.oc_gonna_expired_alert_title).format(
                    context.getString(R.string.oc_label_your_account),
                    shopName
                ), shopName
            )
            (findCachedView(R.id.tvDescription) as OcTextView).text =
                context.getString(R.string.oc_extend_alert_des)
            (findCachedView(R.id.tvDayCount) as OcTextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.oc_text_dark
                )
            )
        } else if (restrictionType == 1) {
            // The title highlights the device serial number instead of the shop name; the serial
            // is read twice, once to format and once to highlight.
            dueDays = deviceRental?.let { DateTimeUtils.daysUntil(it.expiry) } ?: 0L
            (findCachedView(R.id.tvTitle) as OcTextView).text = CommonHelper.highlightFirstMatch(
                context.getString(R.string.oc_gonna_expired_alert_title).format(
                    context.getString(R.string.oc_label_your_device),
                    DeviceSerialUtil.getSerialNumber()
                ), DeviceSerialUtil.getSerialNumber()
            )
            (findCachedView(R.id.tvDescription) as OcTextView).text =
                context.getString(R.string.oc_extend_alert_des)
            (findCachedView(R.id.tvDayCount) as OcTextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.oc_text_dark
                )
            )
        } else {
            // Free trial counts with `daysUntilShopDay`, while the other two branches use
            // `daysUntil`.
            dueDays = freeTrial?.let { DateTimeUtils.daysUntilShopDay(it.expiry) } ?: 0L
            (findCachedView(R.id.tvTitle) as OcTextView).text = CommonHelper.highlightFirstMatch(
                context.getString(R.string.oc_title_free_trial_gonna_expired_alert)
                    .format(shopName),
                shopName
            )
            (findCachedView(R.id.tvDescription) as OcTextView).text =
                context.getString(R.string.oc_free_trial_extend_alert_des).format("https://help.example/portal/article/129988?source=1");
            (findCachedView(R.id.tvDayCount) as OcTextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.oc_extend_day_color
                )
            )
        }

        (findCachedView(R.id.tvDayCount) as OcTextView).text = dueDays.toString()
        // The singular unit is used only for exactly 1. For example, 0 or -2 days take the plural
        // unit, and "-2" is shown as is.
        val dayDesc =
            context.getString(if (dueDays == 1L) R.string.oc_label_alert_day else R.string.oc_label_alert_days)
        (findCachedView(R.id.tvDayUnit) as OcTextView).text = dayDesc

        // The extend button is only ever hidden here, never made visible again, so a later
        // `updateContent` for a permitted role leaves it gone.
        if (!SessionState.getUserRole().canExtendSubscription()) {
            (findCachedView(R.id.btnExtend) as OcTextView).visibility = View.GONE;
        }
    }

    /**
     * Rebuilds only the title, and only for types 0 and 2; other types keep their current title.
     * It uses the argument without updating the `shopName` property, so the next `updateContent`
     * reverts to the property.
     */
    open fun setTitleText(shopName: String) {
        if (restrictionType == 0) {

            (findCachedView(R.id.tvTitle) as OcTextView).text = CommonHelper.highlightFirstMatch(
                context.getString(R.string.oc_gonna_expired_alert_title).format(
                    context.getString(R.string.oc_label_your_account),
                    shopName
                ), shopName
            )
        } else if (restrictionType == 2) {
            (findCachedView(R.id.tvTitle) as OcTextView).text = CommonHelper.highlightFirstMatch(
                context.getString(R.string.oc_title_free_trial_gonna_expired_alert)
                    .format(shopName),
                shopName
            )
        }
    }

    /**
     * Returns a cached view when present; otherwise it searches the hierarchy and stores any view
     * found. Null results are not cached, so a later call searches again.
     */
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
        }
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }
}
