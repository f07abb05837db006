/*
 * Lets menu pages be dragged sideways while the app is in edit mode, and never lets them be
 * swiped.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.ItemTouchHelperCallback
import app.cart.events.CartChangeListener

class MenuDragHelper(
    private val adapterHelper: CartChangeListener,
) : ItemTouchHelperCallback(adapterHelper) {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // makeMovementFlags takes drag flags first, so START or END enable horizontal dragging
        // only when hasPendingChanges is true; swipe flags stay 0.
        val isSwipe = if (adapterHelper.hasPendingChanges()) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(isSwipe, 0)
    }

    override fun isItemViewSwipeEnabled(): Boolean = false
}
