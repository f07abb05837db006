/*
 * Shows member accounts in a list where at most one member is marked as selected. The marked
 * member is identified by `selectedId`, which is matched against each row's `serverId` while
 * binding. `selectedPosition` records where that row was last bound, so `updateSelection` can
 * redraw both the old and the new row. A flag set through `setShowPoints` decides on the next bind
 * whether a points line appears, and rows for inactive members are drawn disabled.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberlist

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.presentation.widget.OcViewHolderAdapterBase
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ochapos.th.R
import app.member.model.MemberAccountInfo

class MemberSelectionListAdapter : OcViewHolderAdapterBase<MemberAccountInfo, RecyclerView.ViewHolder>() {
    
    /**
     * Server id of the marked member, matched against `serverId` in `onBindViewHolder`;
     * `getSelectedId` returns it.
     */
    private var selectedId: Long? = 0L
    /**
     * Adapter position where the row matching `selectedId` was last bound; -1 means no such row
     * has been bound yet.
     */
    private var selectedPosition: Int = -1
    private var showPoints: Boolean = true

    /**
     * Positions outside 0 until `itemCount`, including the initial -1, are ignored instead of
     * being passed to `notifyItemChanged`.
     */
    override fun refreshItem(position: Int) {
        if (position > -1 && position < itemCount) {
            notifyItemChanged(position)
        }
    }

    fun addItem(item: MemberAccountInfo) {
        // Inserting at index 0 moves every existing row down by one, so the recorded selection
        // position is shifted with it, e.g. from 3 to 4.
        insertItem(0, item)
        //update index of selected item
        selectedPosition++
    }

    fun updateSelection(selectedId: Long?, position: Int) {
        // `selectedId` is changed before both redraws, so the old row rebinds as unmarked and the
        // new row rebinds as marked and records its position.
        this.selectedId = selectedId
        refreshItem(selectedPosition)
        refreshItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return MemberManagementViewHolder(inflateView(R.layout.oc_view_member_selection_list_item, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder as MemberManagementViewHolder
        val itemView = holder.itemView

        val member = getItem(position)
        viewHolder.apply {
            nameView.text = member.name
            phoneView.text = "(" + CommonHelper.normalizePhoneNumber(member.phoneNumber) + ")"
            idView.text = itemView.context.getString(R.string.oc_label_id_member, member.accountNumber)

            // init checked status
            val serverId = member.serverId
            if (selectedId != null && serverId == selectedId) {
                // Binding is the only place `selectedPosition` learns where the selected member
                // currently sits.
                selectedPosition = position
            }

            // set checked status
            val currentId = member.serverId
            // The marked background also requires `member.enabled`, so a matching but disabled
            // member is drawn with the other background.
            checkbox.setBackgroundResource(
                if (selectedId != null && currentId == selectedId && member.enabled) 2131230924
                 else 2131231407
            )

            if (showPoints) {
                // `totalPoint` is asserted non-null here, so it must be set for every member
                // whenever points are shown.
                pointsView.text = String.format(pointsLabel, CommonHelper.formatGroupedLong(member.totalPoint!!))
                pointsView.visibility = View.VISIBLE
            } else {
                pointsView.visibility = View.GONE
            }

            // Only inactive members get the end drawable beside the phone number.
            phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if(member.isActive!!){
                    0
                }else{
                    R.drawable.icon_list_forbiden
                },
            0)


            nameView.isEnabled = member.isActive!!
            phoneView.isEnabled = member.isActive!!
            idView.isEnabled = member.isActive!!
            pointsView.isEnabled = member.isActive!!
        }
    }

    class MemberManagementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkbox: View
        val nameView: OcTextView
        val phoneView: OcTextView
        val idView: OcTextView
        val pointsView: OcTextView
        val pointsLabel: String

        /**
         * Views and the points format string are looked up once per holder and reused on every
         * bind.
         */
        init {
            checkbox = itemView.findViewById(R.id.oc_member_checkbox)
            nameView = itemView.findViewById(R.id.oc_member_item_name)
            phoneView = itemView.findViewById(R.id.oc_member_item_phone)
            idView = itemView.findViewById(R.id.oc_member_item_id)
            pointsView = itemView.findViewById(R.id.oc_member_points)
            pointsLabel = itemView.context.getString(R.string.oc_label_member_points)
            nameView.ellipsize = if (CommonHelper.isFeatureUnavailable()) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
        }
    }

    fun getSelectedId(): Long? {
        return selectedId
    }

    fun setShowPoints(show: Boolean) {
        this.showPoints = show
    }
}
