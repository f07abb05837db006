/*
 * A callback contract that the page strip calls on its host for selection, taps, edits, drag
 * reordering and adding. isSelectionLocked is the only member that returns a value to the strip.
 */
package com.ixtefen.android.ocha.presentation.view.activity

/**
 * What the home screen's menu page strip (MenuPageAdapter) asks of its host. Positions are adapter
 * indexes; slotPosition is the page slot's stored position.
 */
interface MenuActionListener {
    fun onPageSelected(position: Int)
    fun onPageClick(position: Int, slotPosition: Int)
    fun onPageEdit(position: Int, slotPosition: Int)
    fun onPagesReordered(fromPosition: Int, toPosition: Int)
    fun onAddClick()
    fun onLayoutSettled()
    fun isSelectionLocked(): Boolean
}
