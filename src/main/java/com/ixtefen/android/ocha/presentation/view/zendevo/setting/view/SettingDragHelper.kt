/*
 * Lets the user reorder RecyclerView items by dragging, but only while the given listener's
 * hasPendingChanges returns true; swiping is off in both getMovementFlags and
 * isItemViewSwipeEnabled. Each drag step passes the dragged and target adapter positions to the
 * listener's onItemRangeMoved, which changes the data.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view

import app.cart.events.CartChangeListener
import app.common.Logger2
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SettingDragHelper(private val adapterHelper: CartChangeListener) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val pendingChanges = adapterHelper.hasPendingChanges()
        // 15 = UP | DOWN | LEFT | RIGHT
        val dragFlags = if (pendingChanges) 15 else 0
        Logger2.warn("SettingDragHelper: dragFlags is $dragFlags")
        // Swipe flags are 0, so no swipe direction is ever offered.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        adapterHelper.onItemRangeMoved(fromPosition, toPosition)
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
