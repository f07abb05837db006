/*
 * Shows menu pages as equal-width tabs in a RecyclerView and tracks which one is selected. A click
 * selects a page or, in edit mode, opens it. A long press either enters edit for a page, given the
 * EDIT_MENU permission, or selects and shakes it while editing. Reordering arrives through the
 * CartChangeListener callbacks: onItemRangeMoved swaps entries during the drag and sets isMoving,
 * then onItemRangeChanged reports the final move to the listener and clears it. Edit mode is read
 * from OchaApp on each check, so every callback sees the current app-wide state.
 */
package com.ixtefen.android.ocha.presentation.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.presentation.widget.OcViewHolderAdapterBase
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle
import com.ixtefen.android.ocha.commonui.helper.DisplayHelper
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode
import com.ochapos.th.R
import app.cart.events.CartChangeListener
import java.util.Collections
import kotlin.math.min
import app.grid.model.LayoutSlot
import permission.PermissionChecker

class MenuPageAdapter(
    private val menuActionListener: MenuActionListener
) : OcViewHolderAdapterBase<LayoutSlot, PageViewHolder>(), CartChangeListener {

    /**
     * Width handed to each bound page; it is 0 until the adapter has a RecyclerView and items.
     */
    private var itemWidth = 0
    private val selectionTracker = ActionThrottle()
    /**
     * True from the first drag move until the drop or a data reset, and passed into every bind.
     */
    private var isMoving = false
    private var recyclerView: RecyclerView? = null

    override fun setItems(objects: Collection<LayoutSlot>) {
        super.setItems(objects)
        updateItemWidth()
    }

    private fun updateItemWidth() {
        if (itemCount == 0) {
            return
        }
        // Splits the list width over the visible pages, capped at the span count. Example: 900 px
        // wide with 2 pages on a phone gives 900 / min(2, 3) = 450; with 7 pages it gives 900 / 3
        // = 300.
        itemWidth = (recyclerView?.width ?: 0) / min(itemCount, getSpanCount())
    }

    fun getSelectedItemCenterX(): Int {
        val location = IntArray(2)
        // Returns the selected page's horizontal center in screen coordinates, or -1 when that
        // page has no laid-out holder.
        val holder = recyclerView
            ?.findViewHolderForLayoutPosition(selectedPosition) as? PageViewHolder
        val centerX = if (holder != null) {
            val view = holder.itemView
            view.getLocationOnScreen(location)
            location[0] + view.width / 2
        } else {
            -1
        }
        return centerX
    }

    // re-calculates the width of each item, when the menu pager layout changes
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Only width changes trigger a rebind; height-only changes are ignored.
        recyclerView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val newWidth = right - left
            val oldWidth = oldRight - oldLeft
            if (newWidth != oldWidth) {
                updateItemWidth()
                notifyDataSetChanged()

                // notifies that the pages have settled in the new layout
                val task = Runnable {
                    menuActionListener.onLayoutSettled()
                }
                // onLayoutSettled fires 200 ms after the rebind is requested.
                recyclerView.postDelayed(task, 200)
            }
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(getItem(position), position, selectedPosition, hasPendingChanges(), isMoving, itemWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val holder = PageViewHolder(inflate(R.layout.ocha_item_page, parent))
        // Recomputed on each holder creation so the width follows the current RecyclerView size.
        updateItemWidth()
        val itemView = holder.itemView
        setupItemClick(itemView, holder) { _, oldPos, newPos ->
            if (newPos == selectedPosition && selectionTracker.isThrottled()) {
                return@setupItemClick
            }

            // An unselected page gets selected. A selected page opens through onPageClick only in
            // edit mode; otherwise the click does nothing.
            if (!holder.itemView.isSelected) {
                selectPage(holder, oldPos, newPos, false)
            } else if (hasPendingChanges()) {
                menuActionListener.onPageClick(newPos, getItems()[newPos].displayIndex)
            }
        }

        // for adding layout
        itemView.findViewById<ImageView>(R.id.addPageIcon).setOnClickListener {
            menuActionListener.onAddClick()
        }

        // A long press on the add icon acts like a long press on the page itself.
        itemView.findViewById<ImageView>(R.id.addPageIcon).setOnLongClickListener {
            handleLongPress(holder)
            true
        }
        // for pending change mode
        itemView.setOnLongClickListener {
            handleLongPress(holder)
            true
        }
        return holder
    }

    /**
     * A click on the page reports the selected position before the click and the clicked one.
     */
    private fun setupItemClick(view: View, holder: PageViewHolder, onClick: (View, Int, Int) -> Unit) {
        view.setOnClickListener {
            val newPos = holder.adapterPosition
            // adapterPosition is NO_POSITION while the holder is being removed or a layout is
            // pending, so such clicks are dropped.
            if (newPos != RecyclerView.NO_POSITION) {
                onClick(it, selectedPosition, newPos)
            }
        }
    }

    fun resetSelection() {
        val oldPosition = selectedPosition
        // -1 marks no selection; the old page is rebound so it loses its selected look.
        selectedPosition = -1
        notifyItemChanged(oldPosition)
    }

    override fun onItemRemoved(position: Int) = Unit // no op

    /**
     * Called for each step of a drag. The list changes by adjacent swaps, and each swapped pair
     * gets displayIndex values matching their new slots. Example: moving 1 to 3 swaps 1 with 2,
     * then 2 with 3, leaving the dragged page at index 3 with displayIndex 3.
     */
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int) {
        isMoving = true
        selectedPosition = toPosition
        val list = getItems()
        if (fromPosition < toPosition) {
            for (index in fromPosition until toPosition) {
                list[index].displayIndex = index + 1
                list[index + 1].displayIndex = index
                Collections.swap(list, index, index + 1)
            }
        } else {
            var index = fromPosition
            while (index > toPosition) {
                list[index].displayIndex = index - 1
                list[index - 1].displayIndex = index
                Collections.swap(list, index, index - 1)
                index -= 1
            }
        }
        // One move notification covers the whole shift, because notifyItemMoved also shifts the
        // pages in between.
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Called when the drag is dropped: the listener gets the final from and to positions, and the
     * selected holder is redrawn without the drag state.
     */
    override fun onItemRangeChanged(fromPosition: Int, toPosition: Int) {
        selectedPosition = toPosition
        menuActionListener.onPagesReordered(fromPosition, toPosition)
        isMoving = false
        refreshSelectedHolder()
    }

    override fun onDataReset() {
        isMoving = false
        refreshSelectedHolder()
    }

    private fun refreshSelectedHolder() {
        val position = selectedPosition
        // When the selected page is off screen there is no holder and nothing is redrawn here; its
        // next bind receives selectedPosition.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? PageViewHolder
        if (holder != null) {
            holder.updateItemState(
                isDragTarget = hasPendingChanges(),
                isSelected = true,
                isHighlighted = false,
                page = getItem(position)
            )
            holder.resetAnimation()
        }
    }

    private fun selectPage(holder: PageViewHolder, currentPos: Int, newPos: Int, isShake: Boolean) {
        // While the listener locks selection nothing changes, and onPageSelected is not called.
        if (menuActionListener.isSelectionLocked()) return
        // Only the previous page is rebound; the new page's holder is updated directly below.
        if (currentPos != newPos) {
            setSelectedPosition(newPos)
            notifyItemChanged(currentPos)
        }
        val editIcon = holder.itemView.findViewById<ImageView>(R.id.addPageIcon)
        holder.updateItemState(
            isDragTarget = hasPendingChanges(),
            isSelected = true,
            isHighlighted = isShake,
            page = getItem(newPos)
        )
        editIcon.visibility = if (hasPendingChanges()) View.VISIBLE else View.GONE
        // The shake plays only for long presses in edit mode, since handleLongPress is the only
        // caller passing isShake true.
        if (hasPendingChanges() && isShake) {
            holder.playShakeAnimation()
        }
        menuActionListener.onPageSelected(newPos)
    }

    /**
     * Five pages per row on tablets and three otherwise; this caps the divisor in updateItemWidth.
     */
    fun getSpanCount() = if (DisplayHelper.isTablet(OchaApp.getInstance().baseContext)) 5 else 3

    private fun handleLongPress(holder: PageViewHolder) {
        val position = holder.layoutPosition
        // In edit mode, a long press selects the page with a shake. Outside edit mode, users with
        // EDIT_MENU mark the page selected and ask the listener to open it for editing. Without
        // the permission, nothing happens.
        if (hasPendingChanges()) {
            selectPage(holder, selectedPosition, position, true)
            // Set again after selectPage, so the pressed page becomes selected even when
            // selectPage returned early because selection was locked.
            selectedPosition = holder.layoutPosition
        } else if (PermissionChecker.hasPermission(UserAction.EDIT_MENU)) {
            selectedPosition = position
            holder.itemView.isSelected = true
            menuActionListener.onPageEdit(position, getItems()[position].displayIndex)
        }
    }

    /**
     * Edit mode lives on OchaApp rather than in the adapter, so MenuDragHelper, which reads it
     * through CartChangeListener, and this adapter use the same value.
     */
    override fun hasPendingChanges(): Boolean {
        return OchaApp.getInstance().editMode == EditMode.EDIT
    }
}
