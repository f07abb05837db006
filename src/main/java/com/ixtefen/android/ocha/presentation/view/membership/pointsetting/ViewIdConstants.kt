/*
 * Holds the R.id integers of one layout's views on a single object, each read directly from R.id.
 * progressLayout points at the oc_loading_spinner id, and the select-all row has its own layout,
 * image and text ids.
 */
package com.ixtefen.android.ocha.presentation.view.membership.pointsetting

import com.ochapos.th.R

/**
 * Ids of the views of the items-in-point-system screen (ocha_activity_items_included_in_point_system).
 */
object ViewIdConstants {
    val actionBar = R.id.oc_action_bar
    val viewPager = R.id.oc_view_pager
    val searchEditText = R.id.oc_search_input
    val searchSeparator = R.id.oc_search_separator
    val clearSearchImageView = R.id.oc_clear_search
    val hintTextView = R.id.oc_hint_text
    val progressLayout = R.id.oc_loading_spinner
    val selectAllLayout = R.id.oc_select_all
    val selectAllImageView = R.id.oc_image_select_all
    val selectAllTextView = R.id.oc_text_select_all
}
