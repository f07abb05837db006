/*
 * Explains becoming a host and confirms setup or turn-off through dialogs. The choice is returned
 * as result code 104 for setup or 105 for turn-off, which ConnectHostActivity.onSetupResult reads.
 * init fills the detail text with hostName and makes the action bar's back button finish without
 * setting a result. Views are found through a per-activity cache.
 */
package com.ixtefen.android.ocha.presentation.view.login

import android.view.View
import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

public open class HostInstructionActivity : BaseActivity() {
    @JvmField
    protected var hostName: String = ""

    /**
     * Must run after the content view is set, because the lookups cast their results to non-null
     * types.
     */
    public fun init() {
        (findViewCached(R.id.hostDetailText) as OcTextView).text = getString(R.string.oc_label_host_become_host_detail, hostName)
        (findViewCached(R.id.actionBar) as OcActionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {
            }
        })
    }

    /**
     * Only the positive button has a listener here. Choosing not now leaves this activity open
     * with no result set.
     */
    public fun showSetupDialog() {
        CommonDialogBuilder(this)
                .setTitleRes(R.string.oc_label_host_confirm_setup_title)
                .setMessageRes(R.string.oc_label_host_confirm_setup_content)
                .setPositiveRes(R.string.oc_button_continue)
                .setPositiveColor(R.color.oc_red)
                .setPositiveFont(R.font.roboto_medium)
                .setNegativeRes(R.string.oc_button_not_now)
                .setNegativeColor(R.color.oc_new_green)
                .setNegativeFont(R.font.roboto_medium)
                .setPositiveListener {
                    // 104 tells ConnectHostActivity to turn hosting on, or to report
                    // RESULT_SUCCESS.
                    setResult(104)
                    finish()
                }
                .build().show()

    }

    public fun showTurnOffDialog() {
        CommonDialogBuilder(this)
                .setTitleRes(R.string.oc_label_host_confirm_turnoff_title)
                .setMessageRes(R.string.oc_label_host_confirm_turnoff_content)
                .setPositiveRes(R.string.oc_button_continue)
                .setPositiveColor(R.color.oc_red)
                .setPositiveFont(R.font.roboto_medium)
                .setNegativeRes(R.string.oc_button_not_now)
                .setNegativeColor(R.color.oc_new_green)
                .setNegativeFont(R.font.roboto_medium)
                .setPositiveListener {
                    // 105 tells ConnectHostActivity to turn hosting off, or to report
                    // RESULT_FAILURE.
                    setResult(105)
                    finish()
                }
                .build().show()
    }

    //views cache
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Caches each found view by id. A miss is not stored, so it is looked up again on the next
     * call.
     */
    public fun findViewCached(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }


    companion object
}
