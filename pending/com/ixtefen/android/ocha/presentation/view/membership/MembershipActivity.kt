/*
 * Shows a tabbed membership screen. init adds a member-list tab, plus a point-setting tab when the
 * user may view or edit member settings or is an owner outside a store chain, and then clicks the
 * starting tab. A tab click clears the detail frame, inserts that tab's content from getTabContent
 * and deselects the other tabs. Each tab's content view is built once, then kept in memberListView
 * or pointSettingView and reused on later switches. Member-detail results go to the member list
 * view, and the on… callbacks pass successful selections to the point-setting view.
 */
package com.ixtefen.android.ocha.presentation.view.membership

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.membership.memberlist.MemberListView
import com.ixtefen.android.ocha.presentation.view.membership.memberlist.MemberManagementListAdapter
import com.ixtefen.android.ocha.presentation.view.membership.memberview.MemberDetailActivity_
import com.ochapos.th.R
import app.report.SessionState
import app.member.model.MemberAccountInfo
import permission.PermissionChecker
import app.member.contract.MemberPointSettingView
import app.member.contract.PointSettingView
import java.math.BigDecimal

public open class MembershipActivity : EditTextHelperActivity() {
    /**
     * tabList and membershipDetail are lateinit, so they must be assigned before init or any tab
     * click, or access throws UninitializedPropertyAccessException.
     */
    lateinit var tabList: ViewGroup
    lateinit var membershipDetail: FrameLayout
    @JvmField
    protected var initialTab: Int = 0
    var memberListView: MemberListView? = null

    var pointSettingView: PointSettingView? = null

    /**
     * While isThrottled reports true, member-list item clicks are ignored, so rapid taps do not
     * open the detail screen several times.
     */
    private val dialogHelper = ActionThrottle()

    /**
     * The view is inflated unattached because the caller adds it. Icon and text colour come from
     * selected-state lists, so setting isSelected alone switches the tab's look.
     */
    public fun createTabView(iconSrc: Int, iconSrcSelect: Int, textResId: Int, parent: ViewGroup): View {
        val tabView = layoutInflater.inflate(R.layout.ocha_tab_item, parent, false)
        (tabView.findViewById<ImageView>(R.id.oc_tab_item_icon)).setImageDrawable(CommonHelper.getTabIcon(iconSrc, iconSrcSelect, this))
        val tv = tabView.findViewById<OcTextView>(R.id.oc_tab_item_name)
        tv.setTextColor(CommonHelper.createSelectedColorStateList(R.color.oc_text_dark, R.color.oc_new_green, this))
        tv.setText(textResId)

        // selecting a tab shows its content and deselects the other tabs
        tabView.setOnClickListener { view ->
            if (!view.isSelected) {
                // The frame is cleared first so only one tab's content is shown. This also
                // detaches a cached content view before it is added again.
                membershipDetail.removeAllViews()
                var tabCounts = tabList.childCount
                for (i in 0..tabCounts - 1) {
                    if (tabList.getChildAt(i) == view) {
                        // A tab's position in tabList is the id passed to getTabContent, so tabs
                        // must be added in the order the when branches expect.
                        membershipDetail.addView(getTabContent(i))
                    } else {
                        tabList.getChildAt(i).isSelected = false
                    }
                }
                // Selection is set after the loop because the loop only clears the other tabs.
                view.isSelected = true
            }
        }
        return tabView
    }

    /**
     * Id 0 gives the member list and any other id gives the point-setting view. Each is created on
     * first request and stored in its field for later calls.
     */
    public fun getTabContent(tabId: Int): View {
        return when (tabId) {
            0 -> memberListView ?: (MemberListView(this).apply {
                memberListView = this
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                setLayoutResource(R.layout.ocha_view_member_list)
                val memberListAdapter = MemberManagementListAdapter()
                memberListAdapter.onItemClickListener = object : OcRecyclerViewAdapterBase.OnItemClickListener<MemberAccountInfo> {
                    override fun onItemClick(data: MemberAccountInfo, position: Int) {
                        if (dialogHelper.isThrottled()) return
                        // The clicked position is recorded before the detail screen opens with
                        // request code 17; its result comes back through onActivityResult.
                        memberListAdapter.selectedPosition = position
                        MemberDetailActivity_
                                .intentBuilder(this@MembershipActivity)
                                .member(data)
                                .startForResult(17)
                    }
                }
                setAdapter(memberListAdapter)
            })
            else -> pointSettingView ?: (MemberPointSettingView.create(this).apply {
                pointSettingView = this
            })
        }
    }

    public fun init() {
        tabList.addView(createTabView(R.drawable.icon_settings_mlist_normal, R.drawable.icon_settings_mlist_activate, R.string.oc_label_member_list, tabList))
        // The point-setting tab needs edit or view permission, or an owner role when the session
        // is not in a store chain.
        if (PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_SETTING_EDIT) || PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_SETTING_VIEW) || (!SessionState.isInStoreChain() && SessionState.getUserRole().isOwner)) {
            tabList.addView(createTabView(R.drawable.icon_settings_msetting_normal, R.drawable.icon_settings_msetting_active, R.string.oc_label_member_point_setting, tabList))
        }
        // The check runs after both tabs are added, so the valid range depends on whether the
        // second tab was shown.
        if ((this.initialTab >= 0) && (this.initialTab < tabList.childCount)) {
            tabList.getChildAt(this.initialTab).performClick()
        } else {
            tabList.getChildAt(0).performClick()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code, but only once the member list view
        // has been created.
        memberListView?.onActivityResult(requestCode, resultCode, data)
    }

    public fun onBackClicked() {
        onBackPressed()
    }

    public fun onPointsAdded(resultCode: Int, selectedPosition: Int?, additionalInfo: BigDecimal?) {
        // These callbacks act only when resultCode is -1 (Activity.RESULT_OK) and a selection is
        // present. If the point-setting tab was never opened, pointSettingView is null and nothing
        // happens.
        if ((resultCode == -1) && (selectedPosition != null)) {
            pointSettingView?.onAwardRateSelected(selectedPosition, additionalInfo)
        }
    }

    public fun onMemberSelected(resultCode: Int, selectedPosition: Int?) {
        if ((resultCode == -1) && (selectedPosition != null)) {
            pointSettingView?.onExpirySelected(selectedPosition)
        }
    }

    public fun onTagsSelected(resultCode: Int, tagIds: ArrayList<String>?) {
        if ((resultCode == -1) && (tagIds != null)) {
            pointSettingView?.setItemList(tagIds)
        }
    }

    public fun onPointsUpdated(resultCode: Int, selectedPosition: Int?, value: BigDecimal?) {
        if ((resultCode == -1) && (selectedPosition != null)) {
            pointSettingView?.onRedeemRateSelected(selectedPosition, value)
        }
    }

    //views cache
    @JvmField
    var viewCache : MutableMap<Int, View> =  mutableMapOf()
}
