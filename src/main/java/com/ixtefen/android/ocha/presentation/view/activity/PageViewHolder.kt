/*
 * Binds one page entry of a RecyclerView list, showing the page's name, either its icon or a
 * two-digit number, its selection and drag look, and its width. `bind` is the entry point and ends
 * up calling `updateItemState`, which callers can also use on its own to refresh the background
 * and icon without rebinding text. The shake animation is loaded once per holder.
 * `playShakeAnimation` starts it and `resetAnimation` stops it, so a holder reused for another
 * position can be reset first. Strings, colors and drawables come from the application-wide
 * context, not from the item view's own context.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.helper.DisplayHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.menu.MenuUIHelper
import com.ochapos.th.R
import app.grid.model.LayoutSlot
import java.util.Locale

class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Loaded once per holder and reused by every `playShakeAnimation` call, so `resetAnimation`
     * has to cancel this same instance.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.oc_horizontal_shake)
    /**
     * Taken from `OchaApp` rather than `itemView.context`, so every label, color and icon in this
     * holder is resolved through that one shared context.
     */
    private val langContext: Context = OchaApp.getInstance().context

    fun bind(
        page: LayoutSlot,
        position: Int,
        selectedPosition: Int,
        isDragTarget: Boolean,
        isHighlighted: Boolean,
        width: Int,
    ) {
        // Update drag indicator based on drag target and selection
        itemView.findViewById<ImageView>(R.id.ivDragIndicator).visibility =
            if (isDragTarget && position == selectedPosition) View.VISIBLE else View.GONE

        // Update item state
        updateItemState(isDragTarget, position == selectedPosition, isHighlighted, page)

        // Set page name
        val tvName = itemView.findViewById<OcTextView>(R.id.tvPageName)
        // A null or empty name falls back to a numbered label built from the 1-based position; for
        // example, position 2 formats the label with 3.
        tvName.text = page.name?.takeIf { it.isNotEmpty() } ?: langContext.getString(R.string.oc_label_menu_x, position + 1)

        // Update page icon
        if (page.iconType > 0) {
            // display icon view
            itemView.findViewById<ImageView>(R.id.ivPageIcon).visibility = View.VISIBLE
            // Exactly one of the icon and the number label is visible at a time, chosen by whether
            // `iconType` is positive.
            itemView.findViewById<OcTextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            // display text view
            itemView.findViewById<ImageView>(R.id.ivPageIcon).visibility = View.GONE
            itemView.findViewById<OcTextView>(R.id.tvTitle).visibility = View.VISIBLE
            // `Locale.ENGLISH` keeps ASCII digits. Position 0 shows "01", position 9 shows "10",
            // and position 99 shows "100", since `%02d` pads but never truncates.
            itemView.findViewById<OcTextView>(R.id.tvTitle).text = String.format(Locale.ENGLISH, "%02d", position + 1)
        }

        // Adjust width if needed
        if (itemView.width != width) {
            (itemView.layoutParams as RecyclerView.LayoutParams).width = width
        }
    }

    /**
     * Clears the animation attached to the view and also cancels the shared instance, so a
     * recycled holder does not keep shaking.
     */
    fun resetAnimation() {
        itemView.clearAnimation()
        shakeAnimation.cancel()
    }

    /**
     * Uses the flat drag-selected color only when the item is the drag target, selected and
     * highlighted all at once; any other combination restores the normal background drawable. The
     * icon resource is set for both selected and normal states even when the icon view is hidden.
     */
    fun updateItemState(
        isDragTarget: Boolean,
        isSelected: Boolean,
        isHighlighted: Boolean,
        page: LayoutSlot,
    ) {
        if (isDragTarget && isSelected && isHighlighted) {
            itemView.setBackgroundColor(
                DisplayHelper
                    .getColor(langContext, R.color.oc_drag_menu_selected)
            )
        } else {
            itemView.background = DisplayHelper
                .getDrawable(langContext, R.drawable.oc_bg_page_item)
        }
        // Setting `isSelected` passes the selected state to the view's drawable state, which the
        // restored background drawable can react to.
        itemView.isSelected = isSelected
        if (isSelected) {
            itemView.findViewById<ImageView>(R.id.ivPageIcon).setImageResource(
                MenuUIHelper.getLightSelectedPageIconId(langContext, page.iconType)
            )
        } else {
            itemView.findViewById<ImageView>(R.id.ivPageIcon).setImageResource(
                MenuUIHelper.getLightNormalPageIconId(langContext, page.iconType)
            )
        }
    }

    /**
     * Starting the shared animation again while it runs restarts it from the beginning.
     */
    fun playShakeAnimation() {
        itemView.startAnimation(shakeAnimation)
    }
}
