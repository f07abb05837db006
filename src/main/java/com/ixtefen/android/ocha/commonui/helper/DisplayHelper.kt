package com.ixtefen.android.ocha.commonui.helper

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Helper class to provide display-related utilities, such as color resource fetching.
 */
object DisplayHelper {

  // Screens whose shorter side exceeds 620dp count as tablets
  fun isTablet(context: Context) =
    minOf(getScreenHeightDp(context), getScreenWidthPx(context) / context.resources.displayMetrics.density) > 620f

  /**
   * Height in dp is pixels divided by density, e.g. 1920 px at density 3.0 gives 640 dp.
   */
  fun getScreenHeightDp(context: Context) =
    context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density
  fun getColor(context: Context, @ColorRes id: Int) = ContextCompat.getColor(context, id)
  fun getDrawable(context: Context, @DrawableRes id: Int) = ContextCompat.getDrawable(context, id)
  fun getScreenWidthPx(context: Context) = context.resources.displayMetrics.widthPixels

}
