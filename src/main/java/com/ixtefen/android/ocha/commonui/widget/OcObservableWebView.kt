/*
 * Calls `onReachBottomListener` when a scroll leaves the viewport's bottom edge at or below the
 * scaled content height.
 */
package com.ixtefen.android.ocha.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class OcObservableWebView(context: Context, attributeSet: AttributeSet?) : WebView(context, attributeSet) {

    var onReachBottomListener: (() -> Unit)? = null

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        // Content height is scaled to view pixels, e.g. 1000 at density 1.5 gives 1500.
        val contentHeight = Math.floor(contentHeight.toDouble() * resources.displayMetrics.density).toInt()
        val currentScrollPosition = measuredHeight + scrollY

        // The listener runs on every scroll change at or past the bottom, so it can fire several
        // times.
        if (currentScrollPosition >= contentHeight) {
            onReachBottomListener?.invoke()
        }

        // The superclass is called after the check, whether or not the listener fired.
        super.onScrollChanged(left, top, oldLeft, oldTop)
    }
}
