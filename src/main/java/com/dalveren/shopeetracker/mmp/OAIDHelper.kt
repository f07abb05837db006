/*
 * Returns the device's HMS advertising ID, but only for events in a fixed allow-list of operation,
 * page, section and target keys. getOAIDBy formats its arguments the same way as the list, and on
 * a match calls getHuaweiID. getHuaweiID fetches the ID once through AdvertisingIdClient and
 * caches it in huaweiID. Empty or all-zero IDs, and failed fetches, are cached as "", so the fetch
 * is not retried in the same process.
 */
package com.dalveren.shopeetracker.mmp

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.Logger

object OAIDHelper {

    /**
     * null means not fetched yet; "" means the fetch was made but the result was unusable or the
     * call failed.
     */
    private var huaweiID: String? = null

    /**
     * Strips '-', '#' and '_', then checks that every remaining character is '0': "0000-00_0"
     * gives true, "00a0" gives false.
     */
    private fun allZero(inputStr: String): Boolean {
        var str = inputStr.replace("-", "")
        str = str.replace("#", "")
        str = str.replace("_", "")
        for (c in str.toCharArray()) {
            if (c != '0') return false
        }
        return true
    }

    /**
     * Both the success path and the exception path store a non-null value in huaweiID, so every
     * later call takes the cached branch.
     */
    private fun getHuaweiID(): String {
        try {
            return if (huaweiID == null) {
                var id = AdvertisingIdClient.getAdvertisingIdInfo(
                    ShopeeTracker.getInstance().context
                ).id
                if (id.isNullOrEmpty() || allZero(id)) {
                    id = ""
                }
                huaweiID = id
                huaweiID!!
            } else {
                huaweiID!!
            }
        } catch (e: Exception) {
            Logger.error(e)
            huaweiID = ""
            return huaweiID!!
        }
    }

    /**
     * 获取OAID
     * @param operation action
     * @param page pageName
     * @param section objectSection
     * @param target objectType
     * @return 不匹配时为 null，否则为 OAID
     */
    fun getOAIDBy(
        operation: String,
        page: String? = null,
        section: String? = null,
        target: String? = null
    ): String? {
        val oaidIdSet = defaultOAIDIDMatchCase
        return if (oaidIdSet.contains(generateOAIDMatchCaseString(operation, page, section, target))) {
            // This return exits getOAIDBy directly with the ID; only the no-match branch yields
            // null.
            return getHuaweiID()
        } else {
            null
        }
    }

    /**
     * Uses the same key format as getOAIDBy, and a key matches only its exact slots. The plain
     * add-to-cart entry and the "bundle_deal" entry are therefore separate keys, each needed for
     * its own case.
     */
    private val defaultOAIDIDMatchCase by lazy {
        setOf(
            generateOAIDMatchCaseString("action_install", target = "install_channel"),
            generateOAIDMatchCaseString(
                "action_app_come_foreground",
                target = "extra_info"
            ), // 启动
            generateOAIDMatchCaseString(
                "action_install_extend",
                target = "install_extend_channel"
            ), // 激活
            generateOAIDMatchCaseString("action_install_report"), // 归因
            generateOAIDMatchCaseString("action_sign_up_success", "sign_up"), // 注册
            generateOAIDMatchCaseString("action_place_order_success", "checkout_page"), // 提交购买商品订单
            generateOAIDMatchCaseString("view", "product"), // 查看商品详情
            generateOAIDMatchCaseString("action_add_to_cart_success"), // 加购到加购车
            generateOAIDMatchCaseString("action_add_to_cart_success", "bundle_deal"), // bundle
            generateOAIDMatchCaseString(
                "action_add_to_cart_success",
                "add_on_deal_rcmd",
                target = "add_to_cart_button"
            ), // add on deal
            generateOAIDMatchCaseString("view", "foody_item_detail"), // 外卖下单_查看外卖商品详情页
            generateOAIDMatchCaseString("view", "item_detail_page"),
            generateOAIDMatchCaseString("action_add_to_cart", "now_shop_page"),
            generateOAIDMatchCaseString("action_add_to_cart", "now_shop_page", "add_new_item_popup"),
            generateOAIDMatchCaseString("action_add_to_foody_cart_success"), // App内将外卖商品添加到购物车
            generateOAIDMatchCaseString("action_place_order_success", "foody_checkout"), // 外卖下单_提交外卖商品
            generateOAIDMatchCaseString("action_login_success", "login"), // 登录
            generateOAIDMatchCaseString("action_view_with_be_info", "search"), // 商品搜索
            generateOAIDMatchCaseString("click", "credit_additional_info", target = "submit_btn"),
            generateOAIDMatchCaseString("click", "cashloan_activate_info", target = "activate_now_btn"),
        )
    }

    /**
     * Null and "" map to the same empty slot: ("action_add_to_cart", "now_shop_page",
     * "add_new_item_popup") gives "action_add_to_cart,now_shop_page,add_new_item_popup,".
     */
    private fun generateOAIDMatchCaseString(
        operation: String,
        page: String? = null,
        section: String? = null,
        target: String? = null
    ): String {
        return "$operation,${page ?: ""},${section ?: ""},${target ?: ""}"
    }
}
