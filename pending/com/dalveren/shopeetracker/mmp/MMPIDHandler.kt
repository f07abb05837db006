/*
 * Hands out one persistent ID, but only for events whose operation, page, section and target
 * combination is in a fixed allow-list. getMMPIDBy turns its arguments into a comma-joined key
 * using the same formatter that built the allow-list, and checks whether the key is in the list.
 * On a match it calls getMMPID, which loads the ID from CacheManager under "MMP_ID_KEY", or
 * creates and stores one on first use. The ID is then held in mmpID, so later calls in the same
 * process skip storage.
 */
package com.dalveren.shopeetracker.mmp

import com.dalveren.shopeetracker.data.CacheManager
import java.util.UUID

object MMPIDHandler {

    /**
     * An empty value means the ID is not loaded yet; once set, it is reused for the rest of the
     * process.
     */
    private var mmpID: String = ""

    /**
     * Entries are built by the same formatter as lookups, so a lookup must match every slot
     * exactly. An omitted argument becomes an empty slot, so the plain add-to-cart entry matches
     * only when page, section and target are all null or empty.
     */
    private val defaultMMPIDMatchCase by lazy {
        setOf(
            generateMMPIDMatchCaseString("action_install", target = "install_channel"),
            generateMMPIDMatchCaseString("action_sign_up_success", "sign_up"),
            generateMMPIDMatchCaseString("action_place_order_success", "checkout_page"),
            generateMMPIDMatchCaseString("view", "product"),
            generateMMPIDMatchCaseString("view", "foody_item_detail"),
            generateMMPIDMatchCaseString("action_add_to_cart_success"),
            generateMMPIDMatchCaseString("action_add_to_foody_cart_success"),
            generateMMPIDMatchCaseString("action_place_order_success", "foody_checkout"),
            generateMMPIDMatchCaseString("action_login_success", "login"),
            generateMMPIDMatchCaseString(
                "action_app_come_foreground",
                target = "extra_info"
            ),
            generateMMPIDMatchCaseString(
                "action_install_extend",
                target = "install_extend_channel"
            ),
            generateMMPIDMatchCaseString("action_install_report"),
            generateMMPIDMatchCaseString("click", "credit_additional_info", target = "submit_btn"),
            generateMMPIDMatchCaseString("click", "cashloan_activate_info", target = "activate_now_btn"),
        )
    }

    /**
     * The lookup goes memory first, then storage, then a new value. A new ID is a random UUID, a
     * dash and the current epoch millis. It is written back before being cached, so the next
     * process start reads the same ID.
     */
    private fun getMMPID(): String {
        if (mmpID.isNullOrEmpty()) {
            var tempMMPid = CacheManager.querySPString("MMP_ID_KEY")
            if (tempMMPid.isNullOrEmpty()) {
                tempMMPid = UUID.randomUUID()
                    .toString() + "-" + System.currentTimeMillis() // Global ID = UUID + "-" + Time_Stamp
                CacheManager.setSPString("MMP_ID_KEY", tempMMPid)
            }
            mmpID = tempMMPid
        }
        return mmpID
    }

    /**
     * 获取MMPID
     * @param operation action
     * @param page pageName
     * @param section objectSection
     * @param target objectType
     * @return String? MMPID

     * GetTheMMPIDAccordingToAction|Page|Section|Object
     */
    fun getMMPIDBy(
        operation: String,
        page: String? = null,
        section: String? = null,
        target: String? = null
    ): String? {
        val mmpIdSet = defaultMMPIDMatchCase
        return if (mmpIdSet.contains(
                generateMMPIDMatchCaseString(
                    operation,
                    page,
                    section,
                    target
                )
            )
        ) {
            // This return exits getMMPIDBy directly with the ID; only the no-match branch yields
            // the if-expression's null.
            return getMMPID()
        } else {
            null
        }
    }

    /**
     * Joins the four fields with commas, turning nulls into empty text, so null and "" match
     * alike: ("view", "product") gives "view,product,,".
     */
    private fun generateMMPIDMatchCaseString(
        operation: String,
        page: String? = null,
        section: String? = null,
        target: String? = null
    ): String {
        return "$operation,${page ?: ""},${section ?: ""},${target ?: ""}"
    }
}
