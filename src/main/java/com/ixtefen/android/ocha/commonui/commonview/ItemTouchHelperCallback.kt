/*
 * Turns ItemTouchHelper drag events into listener calls, keeping the drag's first and last
 * positions between onMove and clearView.
 */
package com.ixtefen.android.ocha.commonui.commonview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.cart.events.CartChangeListener

/**
 * Drag callback over a CartChangeListener: each step of a drag moves the item through
 * onItemRangeMoved; when the drag ends, onItemRangeChanged reports where it started and where it
 * was dropped (or onDataReset when it did not move); a swipe removes the item.
 */
open class ItemTouchHelperCallback(
    private val listener: CartChangeListener,
) : ItemTouchHelper.Callback() {

    /**
     * First and last positions of the drag in progress; NO_POSITION between drags.
     */
    private var dragFrom = RecyclerView.NO_POSITION
    private var dragTo = RecyclerView.NO_POSITION

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Dragging works in all four directions only while hasPendingChanges is true; otherwise
        // the item cannot be dragged.
        val dragFlags = if (listener.hasPendingChanges()) ItemTouchHelper.UP or ItemTouchHelper.DOWN or
            ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Only a drag's first move sets dragFrom: a drag 2→3→4 moves (2,3) then (3,4) and reports
        // (2,4) at the end.
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = fromPosition
        }
        dragTo = toPosition
        listener.onItemRangeMoved(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemRemoved(viewHolder.adapterPosition)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A drag back to its start, such as 2→3→2, has dragFrom equal to dragTo and ends in
        // onDataReset, as does a touch with no move.
        if (dragFrom != RecyclerView.NO_POSITION && dragFrom != dragTo) {
            listener.onItemRangeChanged(dragFrom, dragTo)
        } else {
            listener.onDataReset()
        }
        // Reset so the next drag starts with no position.
        dragFrom = RecyclerView.NO_POSITION
        dragTo = RecyclerView.NO_POSITION
    }
}
