/*
 * Shows the bill-page ad image, and when the default is requested it loads a bundled default
 * cart-ad drawable and also makes it the placeholder.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.bill.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.common.Logger2
import com.ixtefen.android.ocha.presentation.view.zendevo.OcZendeVoImageView
import com.ochapos.th.R

class OcBillAdImageView : OcZendeVoImageView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning true reports that a default image was set; keeping it as placeHolderDrawable means
     * the same default image also stands in while a later image loads.
     */
    override fun showDefaultImage(): Boolean {
        Logger2.warnFormat(TAG, "show default bill image")
        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.default_cart_ad)
        this.setImageDrawable(drawable)
        this.placeHolderDrawable = drawable
        return true
    }

    companion object {
        private const val TAG = "OcBillAdImageView"
    }
}
