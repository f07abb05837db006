/*
 * Supplies the standby-ad image view's fallback: the bundled default standby image is shown and
 * also stored as the placeholder drawable.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.standby.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixtefen.android.ocha.presentation.view.zendevo.OcZendeVoImageView
import com.ochapos.th.R
import app.common.Logger2
class OcStandByAdImageView : OcZendeVoImageView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        private const val TAG = "OcStandByAdImageView"
    }

    override fun showDefaultImage(): Boolean {
        Logger2.debug(TAG, "showDefaultAdImage")
        // getDrawable can return null; then null is passed to both the image and the placeholder,
        // yet true is still returned.
        val uri: Drawable? = ContextCompat.getDrawable(context, R.drawable.default_standby_ad)
        setImageDrawable(uri)
        placeHolderDrawable = uri
        return true
    }
}
