/*
 * Enriches a JSON user action in place: handle parses the action data, stamps the session and
 * sequence ids, fills civ_id and last_civ_id from AutoTrackContext when they are missing or empty,
 * and adds an A/B test signature when one exists. It then adjusts the info object by operation.
 * For view events it records the page type in AutoTrackContext and merges affiliate common
 * parameters into data.view_common. For auto_view events it merges them into an existing
 * data.auto_pv_common. The serialised result replaces the data of a new UserAction.
 */
package com.dalveren.shopeetracker.eventhandler.formatter

import android.text.TextUtils

import com.google.gson.JsonObject
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger

import le.AffiliateManager

import te.AutoTrackContext

object V3Formatter {
    private const val TAG = "V3Formatter"
    private const val CIV_ID = "civ_id"
    private const val LAST_CIV_ID = "last_civ_id"

    /**
     * @param info UserAction.info
     */
    private fun addAffiliateIfNeeded(info: JsonObject) {
        // Any failure, such as page_type or view_common not having the expected JSON type, is
        // caught and only logged, so info keeps whatever changes were already made.
        try {
            if (!AffiliateManager.getInstance().shouldAddAffiliate(true)) {
                return
            }
            // skip home
            if (!AffiliateManager.getInstance().isHomeSkipped()) {
                if (info.get("page_type") == null) {
                    return
                }
                if (
                    TextUtils.equals(
                        info["page_type"].asString,
                        "home",
                    )
                ) {
                    AffiliateManager.getInstance().skipHome(true)
                    Logger.debug("addAffiliateIfNeeded", "Affiliate skip home success")
                    return
                }
            }
            val commonParams = AffiliateManager.getInstance().getCommonParams(true)
            val data = info.getAsJsonObject("data")
            // Existing data is never replaced: missing data gets a new object, data without
            // view_common gets a new view_common, and an existing view_common has its keys
            // overwritten. Only COMMON_KEYS entries present in commonParams are copied.
            if (data == null) {
                val dataObj = JsonObject()
                val common = JsonObject()
                for (key in AffiliateManager.COMMON_KEYS) {
                    if (commonParams.containsKey(key)) {
                        common.addProperty(key, commonParams[key])
                    }
                }
                dataObj.add("view_common", common)
                info.add("data", dataObj)
            } else {
                if (data["view_common"] == null) {
                    val common = JsonObject()
                    for (key in AffiliateManager.COMMON_KEYS) {
                        if (commonParams.containsKey(key)) {
                            common.addProperty(key, commonParams[key])
                        }
                    }
                    data.add("view_common", common)
                } else {
                    val viewCommon = data["view_common"].asJsonObject
                    for (key in AffiliateManager.COMMON_KEYS) {
                        if (commonParams.containsKey(key)) {
                            viewCommon.addProperty(key, commonParams[key])
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.debug(TAG, ex.message)
        }
    }

    /**
     * @param info UserAction.info
     */
    private fun addAutoViewAffiliateIfNeeded(info: JsonObject) {
        try {
            if (!AffiliateManager.getInstance().shouldAddAffiliate(false)) {
                return
            }
            val commonParams = AffiliateManager.getInstance().getCommonParams(false)
            // Throws when data or auto_pv_common is absent, and the catch below only logs it.
            // Fields are therefore added only to an auto_pv_common that already exists.
            val commonObj = info.getAsJsonObject("data")["auto_pv_common"].asJsonObject
            for (key in AffiliateManager.COMMON_KEYS) {
                if (commonParams.containsKey(key)) {
                    commonObj.addProperty(key, commonParams[key])
                }
            }
        } catch (ex: Exception) {
            Logger.debug(TAG, ex.message)
        }
    }

    fun handle(userAction: UserAction): UserAction {
        // The parsed object is modified in place and serialised again at the end.
        val v3Data = GsonUtils.fromString(userAction.actionData)
        val sessionId = SessionManager.getSessionId()
        val sequenceId = SessionManager.getSequenceId()
        Logger.debug(TAG, "sequenceId = " + sequenceId + "sessionId =" + sessionId)
        // common for construct data v3
        v3Data.addProperty("session_id", sessionId)
        v3Data.addProperty("sequence_id", sequenceId)
        run {
            val civId = v3Data[CIV_ID]
            // A caller's non-empty civ_id is kept. For example, {"civ_id":""} is replaced with the
            // context's current civId.
            if (civId == null || TextUtils.isEmpty(civId.asString)) {
                v3Data.addProperty(CIV_ID, AutoTrackContext.getInstance().civId)
            }
            val lastCivId = v3Data[LAST_CIV_ID]
            if (lastCivId == null || TextUtils.isEmpty(lastCivId.asString)) {
                v3Data.addProperty(LAST_CIV_ID, AutoTrackContext.getInstance().lastCivId)
            }
            // ABtest feature
            if (ShopeeTracker.getInstance().configInstance != null) {
                val configInstance: ShopeeTrackerConfigInterface =
                    ShopeeTracker.getInstance().configInstance
                val abtestSignature = configInstance.abtestSignature
                if (!TextUtils.isEmpty(abtestSignature)) {
                    v3Data.addProperty("ab_test", abtestSignature)
                }
            }
        }
        var info = v3Data.getAsJsonObject("info")
        // Without an info object, only the top-level fields above are added.
        if (info != null) {
            val operation = info["operation"]
            if (operation != null && TextUtils.equals(operation.asString, "view")) {
                // add page track
                val pageType = info["page_type"]?.asString
                if (pageType != null) {
                    AutoTrackContext.getInstance().setPageType(pageType)
                }
                addAffiliateIfNeeded(info)
            } else if (operation != null && TextUtils.equals(operation.asString, "auto_view")) {
                addAutoViewAffiliateIfNeeded(info)
            }

            // usage_id
            if (info["usage_id"] == null) {
                info.addProperty("usage_id", 0)
            }
        }
        // The new action keeps id and type, and only the data string differs.
        return UserAction.from(userAction.id, userAction.type, v3Data.toString())
    }
}
