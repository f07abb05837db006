/*
 * Backs the member point settings screen by loading shop settings, point rules and the shop's
 * items, caching them in fields, and sending single changes back through injected tasks while
 * driving the view's progress, error and finish calls. The point system switch and point expiry go
 * through the setting update task as one-entry patches, compared first against the setting cached
 * by loadSetting. Pay, redeem, signup and per-item rules all go through the one rule update task,
 * which is cleared before each request so that only one kind of rule is sent. Per-item rules are
 * indexed by client id, and that index decides which items count as earning points and how
 * saveRewardItems builds its changes. Most saves first return on unchanged values and show a
 * network dialog when offline.
 */
package app.member.contract

import address.selection.CompactSetting
import address.selection.ShopSetting
import app.common.NetworkUtils2
import app.item.Item
import app.member.model.MemberPointRuleGetReply
import app.member.model.MemberPointRuleObjectData
import app.member.model.MemberPointRulePayReward
import app.member.model.MemberPointRuleRedeemForMoney
import app.member.model.MemberPointRuleUpdateReply
import app.member.model.MemberPointRuleSignupReward
import app.member.model.MemberPresetData
import app.membership.query.MembershipSearchTask
import app.membership.query.MembershipStatus
import app.membership.query.MembershipWithItems
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.zenrorix.usecase.LoadSettingTask
import app.zenrorix.usecase.ShopSettingUpdateAndSync
import app.report.StringUtils
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointObjectType
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointRuleType
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import app.common.Logger2
import java.math.BigDecimal
import javax.inject.Inject

class MemberPointPresenter(view: MemberSettingView) : BasePresenter<MemberSettingView>(view) {
    @Inject
    lateinit var mLoadSettingTask: LoadSettingTask

    @Inject
    lateinit var mUpdateSettingTask: ShopSettingUpdateAndSync

    @Inject
    lateinit var mLoadMemberPointRuleTask: MembershipWithItems

    @Inject
    lateinit var mUpdateMemberPointRuleTask: MembershipSearchTask

    @Inject
    lateinit var mLoadMemberPresetTask: MembershipStatus

    /**
     * Cached by loadSetting and null until it succeeds; while it is null, setPointSystemEnabled
     * and savePointExpiry do nothing.
     */
    private var membershipSetting: CompactSetting? = null
    /**
     * Filled by loadPointRule and replaced by each matching save's reply, where a missing reply
     * part sets the field to null. The save methods compare new input against these fields to skip
     * unchanged values.
     */
    var pointRule: MemberPointRulePayReward? = null
    var redeemRule: MemberPointRuleRedeemForMoney? = null
    var preset: MemberPointRuleSignupReward? = null
    /**
     * Item rules keyed by objectCid. indexItems adds or replaces entries but never removes them,
     * and saveRewardItems edits the stored objects in place, so a failed request has to undo those
     * edits.
     */
    private val itemRulesByClientId: MutableMap<String, MemberPointRuleObjectData> = HashMap()

    /**
     * Items of clientItems that earn points, kept in clientItems order and rebuilt by indexItems.
     */
    var memberPointItems = ArrayList<Item>()
        private set
    var clientItems: List<Item>? = null
    /**
     * True when no client item was left out of memberPointItems; false whenever clientItems is
     * null.
     */
    var isSynced = true
        private set

    override fun unsubscribe2() {
        super.unsubscribe2()
        mLoadMemberPresetTask!!.unsubscribe()
        mLoadSettingTask!!.unsubscribe()
        mUpdateSettingTask!!.unsubscribe()
        mLoadMemberPointRuleTask!!.unsubscribe()
        mUpdateMemberPointRuleTask!!.unsubscribe()
        mLoadMemberPresetTask!!.unsubscribe()
    }

    /**
     * Loads the pay, redeem and signup rules together with the shop's items, then closes the view
     * once they are stored.
     */
    fun loadPointRule() {
        view.setProgress(true)
        mLoadMemberPointRuleTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<Pair<MemberPointRuleGetReply, List<Item>>>() {
            override fun onNext(data: Pair<MemberPointRuleGetReply, List<Item>>) {
                view.setProgress(false)
                pointRule = data.first?.payReward
                redeemRule = data.first?.redeemForMoney
                preset = data.first?.signupReward
                // clientItems has to be set before indexItems runs, because indexItems filters it
                // into memberPointItems.
                clientItems = data.second
                indexItems(data.first?.objectRules)
                view.finishView()
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                view.setProgress(false)
                Logger2.e(e)
            }
        }, true)
    }

    /**
     * Shows the loaded shop settings and caches them for the two setting save methods.
     */
    fun loadSetting() {
        view.setProgress(true)
        mLoadSettingTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<CompactSetting>() {
            override fun onNext(setting: CompactSetting) {
                view.setProgress(false)
                view.showContent(setting)
                membershipSetting = setting
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                view.setProgress(false)
                Logger2.e(e)
            }
        }, true)
    }

    private fun indexItems(objectRules: List<MemberPointRuleObjectData>?) {
        // items whose rule lacks the pay-reward flag are left out of memberPointItems
        val rulesItemSet = HashSet<String>()
        objectRules?.forEach {
            // Only rules for item objects with a non-empty client id are indexed; rules for other
            // object types are skipped.
            if (it.objectType != null && it.objectType!!.toInt() == MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.value && !StringUtils.isEmpty(it.objectCid)) {
                itemRulesByClientId[it.objectCid!!] = it
                if (it.ruleType and MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value <= 0) rulesItemSet.add(it.objectCid!!)
            }
        }

        // Example: clientItems A, B, C plus a B rule without the pay-reward flag give
        // memberPointItems A, C and isSynced false, since 2 is not 3. With no such rule all three
        // items stay and isSynced is true.
        memberPointItems.clear()
        clientItems?.forEach { if (!rulesItemSet.contains(it.clientId)) memberPointItems.add(it) }
        isSynced = clientItems != null && memberPointItems.size == clientItems!!.size
    }

    fun setPointSystemEnabled(isEnabled: Boolean) {
        val settings = membershipSetting
        // The equality operators group left to right, so this reads (stored value == "1") !=
        // isEnabled. The request goes out only when the cached state differs from the requested
        // one, e.g. a stored "0" with isEnabled true.
        if (settings != null && settings.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED) == "1" != isEnabled) {
            // The offline check runs before setProgress, so the dialog path never leaves progress
            // showing.
            if (!NetworkUtils2.isNetworkAvailable()) {
                DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
                return
            }
            view.setProgress(true)
            // The patch carries only this one setting. membershipSetting is not refreshed after
            // success, so later comparisons still use the values from the last loadSetting.
            val patch = CompactSetting()
            patch.shopSettings = ArrayList()
            patch.shopSettings.add(ShopSetting(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED, isEnabled))
            mUpdateSettingTask!!.setSettingsAndFullSave(patch, true)
            mUpdateSettingTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<Boolean?>() {
                override fun onNext(result: Boolean?) {
                    super.onNext(result)
                    view.setProgress(false)
                }

                override fun onError(e: Throwable) {
                    view.showError(e)
                    view.setProgress(false)
                }
            }, true)
        }
    }

    fun savePointExpiry(expiryDay: Int) {
        val settings = membershipSetting
        // Skips when the cached expiry is present and equals expiryDay as an integer, e.g. a
        // stored "30" with expiryDay 30. A missing stored value always leads to a save.
        if (settings != null && !(settings.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_EXPIRY) != null && settings.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_EXPIRY)!!.toInt() == expiryDay)) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
                return
            }
            view.setProgress(true)
            val patch = CompactSetting()
            patch.shopSettings = ArrayList()
            patch.shopSettings.add(ShopSetting(ShopSettingField.SETTING_MEMBERSHIP_POINT_EXPIRY, expiryDay.toString()))
            mUpdateSettingTask!!.setSettingsAndFullSave(patch, true)
            mUpdateSettingTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<Boolean?>() {
                override fun onNext(result: Boolean?) {
                    super.onNext(result)
                    view.setProgress(false)
                }

                override fun onError(e: Throwable) {
                    view.showError(e)
                    view.setProgress(false)
                }
            }, true)
        }
    }

    fun savePointRule(money: BigDecimal?, point: Long?, isActive: Boolean) {
        // BigDecimal.compareTo ignores scale, so 10.0 and 10 count as unchanged here where equals
        // would not. Any difference in points, money or isActive goes on to save.
        if (pointRule != null && pointRule!!.points == point && pointRule!!.money != null && pointRule!!.money!!.compareTo(money) == 0 && pointRule!!.isActive!! == isActive) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
            return
        }
        view.setProgress(true)
        // Copying keeps the existing rule's other fields and leaves pointRule untouched until the
        // reply arrives.
        val newRule = if (pointRule == null) MemberPointRulePayReward() else pointRule!!.copy()
        newRule.points = point
        newRule.money = money
        newRule.isActive = isActive
        // The same task object carries all rule updates, so earlier rules are cleared before
        // this rule is set.
        mUpdateMemberPointRuleTask!!.clearRules()
        mUpdateMemberPointRuleTask!!.setPayReward(newRule)
        mUpdateMemberPointRuleTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<MemberPointRuleUpdateReply?>() {
            override fun onNext(reply: MemberPointRuleUpdateReply?) {
                // The stored rule is replaced by the server's version, not by newRule.
                pointRule = reply?.payReward
                view.finishView()
                view.setProgress(false)
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                view.setProgress(false)
            }
        }, true)
    }

    /**
     * Follows the same change check and copy-then-send flow as savePointRule, applied to the
     * redeem rule.
     */
    fun saveRedeemRule(money: BigDecimal?, point: Long?, isActive: Boolean) {
        if (redeemRule != null && redeemRule!!.points == point && redeemRule!!.money != null && redeemRule!!.money!!.compareTo(money) == 0 && redeemRule!!.isActive!! == isActive) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
            return
        }
        view.setProgress(true)
        val newRule = if (redeemRule == null) MemberPointRuleRedeemForMoney() else redeemRule!!.copy()
        newRule.points = point
        newRule.money = money
        newRule.isActive = isActive
        mUpdateMemberPointRuleTask!!.clearRules()
        // Rules are cleared first so only the redeem rule goes out in this request.
        mUpdateMemberPointRuleTask!!.setRedeemForMoney(newRule)
        mUpdateMemberPointRuleTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<MemberPointRuleUpdateReply?>() {
            override fun onNext(reply: MemberPointRuleUpdateReply?) {
                redeemRule = reply?.redeemForMoney
                view.finishView()
                view.setProgress(false)
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                view.setProgress(false)
            }
        }, true)
    }

    fun savePreset(point: Long?) {
        // This also returns when both sides are null, so a missing preset with null points sends
        // nothing. A signup rule sent from here is always marked active.
        if (preset?.points == point) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
            return
        }
        view.setProgress(true)
        val newRule = if (preset == null) MemberPointRuleSignupReward() else preset!!.copy()
        newRule.points = point
        newRule.isActive = true
        mUpdateMemberPointRuleTask!!.clearRules()
        mUpdateMemberPointRuleTask!!.setSignupReward(newRule)
        mUpdateMemberPointRuleTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<MemberPointRuleUpdateReply?>() {
            override fun onNext(reply: MemberPointRuleUpdateReply?) {
                preset = reply?.signupReward
                view.finishView()
                view.setProgress(false)
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                view.setProgress(false)
            }
        }, true)
    }

    /**
     * Loads preset data and hands it to the view without touching progress or any cached field.
     */
    fun loadPresets() {
        mLoadMemberPresetTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<MemberPresetData?>() {
            override fun onNext(presetData: MemberPresetData?) {
                view.showSettings(presetData)
            }

            override fun onError(e: Throwable) {
                view.showError(e)
                Logger2.e(e)
            }
        }, true)
    }

    /**
     * Turns the selected client ids into per-item rule changes. Selected items regain the
     * pay-reward and redeem flags, unselected items lose them or get a new item rule, and the
     * reply then re-indexes the items.
     */
    fun saveRewardItems(itemSelectedList: List<String>) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showInfoDialog(view.context, R.string.oc_error_network)
            return
        }
        val rulesToUpdate = ArrayList<MemberPointRuleObjectData>()
        val selectedItemSet = HashSet<String>()
        val flippedRules = ArrayList<Pair<MemberPointRuleObjectData, Boolean>>()
        // A selected item without an indexed rule needs no change, since indexItems already counts
        // it as earning points.
        for (usedItem in itemSelectedList) {
            selectedItemSet.add(usedItem)
            val ruleObjectData = itemRulesByClientId[usedItem]
            val ruleType = if (ruleObjectData == null) null else ruleObjectData.ruleType
            if (ruleType != null && ruleObjectData!!.ruleType and MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value <= 0 //add rules
            ) {
                // The Boolean records whether the redeem flag was missing, so onError knows
                // whether to clear it again. Example: a ruleType with only redeem set records
                // false, and on error only pay-reward is toggled back.
                flippedRules.add(Pair(ruleObjectData, ruleObjectData.ruleType and MemberPointRuleType.MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY.value <= 0))
                ruleObjectData.ruleType = ruleObjectData.ruleType or MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value
                ruleObjectData.ruleType = ruleObjectData.ruleType or MemberPointRuleType.MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY.value
                rulesToUpdate.add(ruleObjectData)
            }
        }
        if (clientItems != null) {
            for (allItem in clientItems!!) {
                if (!selectedItemSet.contains(allItem.clientId)) {
                    var ruleObjectData = itemRulesByClientId[allItem.clientId]
                    val ruleType = ruleObjectData?.ruleType
                    // An unselected item with pay-reward set has both flags toggled with xor and
                    // is recorded with true, so onError toggles both back.
                    if (ruleType != null && ruleObjectData!!.ruleType and MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value > 0) {
                        flippedRules.add(Pair(ruleObjectData, true))
                        ruleObjectData.ruleType = ruleObjectData.ruleType xor MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value
                        ruleObjectData.ruleType = ruleObjectData.ruleType xor MemberPointRuleType.MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY.value
                        rulesToUpdate.add(ruleObjectData)
                    } else if (ruleObjectData == null) {
                        ruleObjectData = MemberPointRuleObjectData()
                        ruleObjectData.objectType = MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.value
                        ruleObjectData.objectCid = allItem.clientId
                        rulesToUpdate.add(ruleObjectData)
                    }
                }
            }
        }
        // Progress starts only after the offline check, and rulesToUpdate may be empty when
        // nothing changed.
        view.setProgress(true)
        mUpdateMemberPointRuleTask!!.clearRules()
        mUpdateMemberPointRuleTask!!.setObjectRules(rulesToUpdate)
        mUpdateMemberPointRuleTask!!.executeWithUnsubscribe(object : ProgressSubscriber2<MemberPointRuleUpdateReply?>() {
            override fun onNext(reply: MemberPointRuleUpdateReply?) {
                // The reply's rules refresh the index, memberPointItems and isSynced.
                indexItems(reply?.objectRules)
                view.finishView()
                view.setProgress(false)
            }

            override fun onError(e: Throwable) {
                // Undoes the in-place flag edits on the indexed objects so the cached rules return
                // to their state before this call. New rules need no undo because they were never
                // indexed.
                flippedRules.forEach {
                    it.first.ruleType = it.first.ruleType xor MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.value
                    if (it.second) it.first.ruleType = it.first.ruleType xor MemberPointRuleType.MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY.value
                }
                view.showError(e)
                view.setProgress(false)
            }
        }, true)
    }
}
