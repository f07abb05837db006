/*
 * Shows and edits a shop's membership point settings: the on/off switch, the award rate, the
 * redeem-for-discount rate, a point limit, point expiry and reward items. A MemberPointPresenter
 * is built with this view on attach, loads the data and reports back through showSettings,
 * showContent and finishView, which fill the label lists and rows. Edits go straight to the
 * presenter's save methods, from the switch and limit input or through onExpirySelected,
 * onAwardRateSelected, onRedeemRateSelected and setItemList, which take an index or selection from
 * outside. setupEditable must run before the data arrives, since it sets canEdit and builds
 * expiryLabels. All row lookups go through findCachedView.
 */
package app.member.contract

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import address.selection.CompactSetting
import permission.PermissionChecker
import app.report.SessionState
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.helper.TextChangeObservables
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.membership.pointsetting.MembershipPickerActivity_
import com.ixtefen.android.ocha.presentation.view.membership.pointsetting.PointRewardItemActivity_
import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader
import app.ui2.BooleanCallback
import com.ochapos.th.R
import rx.Subscription
import app.member.model.MemberPointPayRewardRate
import app.member.model.MemberPointRedeemForMoneyRate
import app.member.model.MemberPointRulePayReward
import app.member.model.MemberPointRuleRedeemForMoney
import app.member.model.MemberPresetData
import java.math.BigDecimal
import java.math.MathContext

/**
 * Serves both as the view the presenter reports to through the overridden show methods and as a
 * settings tab.
 */
open class PointSettingView(context: Context) : LinearLayout(context), MemberSettingView, SettingBaseView {

    /**
     * Holds the results of findCachedView keyed by view id; only views that were actually found
     * are stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var presenter: MemberPointPresenter? = null
    /**
     * Award presets from the presenter plus a trailing zero entry for the disabled choice;
     * awardRateLabels holds one label per entry at the same index, so the two lists are rebuilt
     * together.
     */
    private var awardRates: ArrayList<MemberPointPayRewardRate> = ArrayList()
    private var awardRateLabels: ArrayList<String> = ArrayList()
    /**
     * Number of points that a custom award amount is expressed per; nothing in this class changes
     * it from 1.
     */
    private var awardPoints: Long = 1
    private var redeemRates: ArrayList<MemberPointRedeemForMoneyRate> = ArrayList()
    private var redeemRateLabels: ArrayList<String> = ArrayList()
    /**
     * Number of points that a custom redeem amount is expressed per; nothing in this class changes
     * it from 1.
     */
    private var redeemPoints: Long = 1
    /**
     * Expiry choices in months, shown in this order; 0 means no expiry and stays last because
     * findExpiryIndex falls back to the last index.
     */
    private var expiryOptions: ArrayList<Int> = arrayListOf(1, 6, 12, 24, 0)
    private var expiryLabels: ArrayList<String> = ArrayList()
    /**
     * Current expiry in months, derived from the stored day count in showContent.
     */
    private var expiryMonths: Int = 0
    /**
     * Kept so onDetachedFromWindow can stop the limit input stream.
     */
    private var pointLimitSubscription: Subscription? = null
    /**
     * Set by setupEditable; the bind and build methods read it to choose between wiring a click
     * handler and removing a row's end drawables.
     */
    private var canEdit: Boolean = false
    /**
     * Set by the limit input's watcher and cleared by its change stream; while set, finishView
     * leaves the field's text alone so a presenter refresh does not replace what is being typed.
     */
    private var ignoreLimitChange: Boolean = false
    /**
     * Shared by every row click handler; a click is ignored while isThrottled reports true, which
     * keeps repeated taps from launching several screens.
     */
    private val clickGuard = ActionThrottle()

    /**
     * Builds one label per expiryOptions entry, a singular string for 1 month and the disabled
     * label for 0, so label index i describes option i; then either wires the picker or, without
     * edit rights, strips the row's end drawables.
     */
    private fun bindExpiryRow() {
        for (opt in expiryOptions) {
            val label = when {
                opt == 0 -> context.getString(
                    R.string.oc_label_disabled_set_duration_limit
                )
                opt == 1 -> context.getString(
                    R.string.oc_label_expire_x_month_after_the_points_are_earned,
                    1
                )
                else -> context.getString(
                    R.string.oc_label_expire_x_months_after_the_points_are_earned,
                    opt
                )
            }
            expiryLabels.add(label)
        }
        if (canEdit) {
            (findCachedView(R.id.pointExpiryRow) as OcTitleContentRowView).setOnClickListener {
                if (clickGuard.isThrottled()) return@setOnClickListener
                // Opens the picker with the current choice preselected; launcher number 3 differs
                // from 1, 2 and 4 used by the other launches in this class.
                MembershipPickerActivity_.createBuilder(context)
                    .setTitle(context.getString(R.string.oc_label_point_expiry_setting))
                    .setOptions(expiryLabels)
                    .setSelectedOption(findExpiryIndex(expiryMonths))
                    .createLauncher(3)
            }
        } else {
            (findCachedView(R.id.pointExpiryRow) as OcTitleContentRowView).setContentDrawables(0, 0, 0, 0)
        }
    }

    /**
     * Out-of-range indexes are ignored. Example: index 3 is 24 months and is saved as 720 days;
     * index 4 saves 0.
     */
    fun onExpirySelected(selectedIndex: Int) {
        if (selectedIndex < 0 || selectedIndex >= expiryOptions.size) return
        // options are in months, the setting is stored in days
        presenter?.savePointExpiry(expiryOptions[selectedIndex] * 30)
    }

    /**
     * A month value that is not offered, such as 3 from a stored 100 days, falls back to the last
     * index, the no-expiry choice.
     */
    private fun findExpiryIndex(months: Int): Int {
        for (i in expiryOptions.indices) {
            if (expiryOptions[i] == months) return i
        }
        return expiryOptions.size - 1
    }

    override fun showSettings(memberPresetData: MemberPresetData?) {
        val awards = memberPresetData?.payRewardRates
        val redeems = memberPresetData?.redeemForMoneyRates
        if (awards != null && redeems != null) {
            awardRates = ArrayList(awards)
            redeemRates = ArrayList(redeems)
        } else {
            if (awardRates.isNotEmpty()) awardRates.removeAt(awardRates.size - 1)
            if (redeemRates.isNotEmpty()) redeemRates.removeAt(redeemRates.size - 1)
        }
        // The builders append to the label lists, so they are cleared first to keep label index
        // equal to rate index.
        awardRateLabels.clear()
        redeemRateLabels.clear()
        buildAwardRateRows()
        buildRedeemRateRows()
    }

    /**
     * A BaseRuntimeException with error code 8 gets a network toast and a reload of the point
     * rule; every other error goes to the generic error dialog.
     */
    override fun showError(e: Throwable) {
        if (e is BaseRuntimeException) {
            if (e.errorCode == 8) {
                DialogHelper2.showToastById(R.string.oc_error_network)
                presenter?.loadPointRule()
            } else {
                DialogHelper2.showError(e)
            }
        } else {
            DialogHelper2.showError(e)
        }
    }

    /**
     * A null setting leaves every row unchanged. The switch is on only for the exact value "1",
     * and the settings container is visible only while it is on.
     */
    override fun showContent(data: CompactSetting?) {
        if (data == null) return
        (findCachedView(R.id.pointSystemSwitch) as OcTitleSwitchRowView).setChecked(
            "1" == data.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED)
        )
        (findCachedView(R.id.pointSettingContainer) as LinearLayout).visibility =
            if ((findCachedView(R.id.pointSystemSwitch) as OcTitleSwitchRowView).isChecked()) VISIBLE else GONE

        // Example: "180" gives 6 months, index 1; blank gives 0, the no-expiry label. expiryLabels
        // is filled by bindExpiryRow from setupEditable, so that must have run first or the label
        // lookup fails on an empty list.
        val expiryDays = data.getShopSettingValue(
            ShopSettingField.SETTING_MEMBERSHIP_POINT_EXPIRY
        )
        // the setting holds days, the picker works in months
        expiryMonths = if (StringUtils.isBlank(expiryDays)) 0 else Integer.parseInt(expiryDays) / 30
        (findCachedView(R.id.pointExpiryRow) as OcTitleContentRowView)
            .setContent(expiryLabels[findExpiryIndex(expiryMonths)])
    }

    private fun buildAwardRateRows() {
        // The trailing zero-money entry is the "disabled" choice; onAwardRateSelected and
        // findAwardRateIndex treat the last index as disabled, so this must stay the final
        // element. Rebuilt on every showSettings; when either preset list is null the old presets
        // are kept and their previous zero entry is dropped before this one is appended.
        awardRates.add(MemberPointPayRewardRate(BigDecimal.ZERO, 0L))
        // An entry with missing values or money at or below zero, including the appended zero
        // entry, gets the disabled label; the others read as money spent for points.
        for (rate in awardRates) {
            if (rate.money == null || rate.points == null || rate.money!!.compareTo(BigDecimal.ZERO) <= 0) {
                awardRateLabels.add(
                    context.getString(R.string.oc_label_disabled_set_duration_limit)
                )
            } else {
                awardRateLabels.add(
                    context.getString(
                        R.string.oc_label_x_spent_to_y_point,
                        MoneyFormatter.formatMoneyWithSymbol(rate.money),
                        rate.points
                    )
                )
            }
        }
        // Only editors get a click handler; others see the row without its end drawables.
        if (canEdit) {
            (findCachedView(R.id.awardRateRow) as OcTitleContentRowView).setOnClickListener {
                if (clickGuard.isThrottled()) return@setOnClickListener
                val currentAwardRate = presenter?.pointRule
                // -1 means the active rule matches no preset, so the picker gets a custom value
                // rescaled by awardAmount; for a preset or the disabled choice the custom value is
                // null.
                val selectedIndex = findAwardRateIndex(currentAwardRate)
                val customAmount =
                    if (selectedIndex == -1) awardAmount(currentAwardRate) else null
                MembershipPickerActivity_.createBuilder(context)
                    .setTitle(context.getString(R.string.oc_label_set_award_rate))
                    .setShowCustom(true)
                    .setCustomTitle(context.getString(R.string.oc_label_receive_x_point, awardPoints))
                    .setOptions(awardRateLabels)
                    .setSelectedOption(selectedIndex)
                    .setCustomValue(customAmount)
                    .createLauncher(1)
            }
        } else {
            (findCachedView(R.id.awardRateRow) as OcTitleContentRowView).setContentDrawables(0, 0, 0, 0)
        }
    }

    /**
     * Mirrors buildAwardRateRows for redeeming: the zero entry appended here is again the final,
     * disabled choice that onRedeemRateSelected and findRedeemRateIndex rely on, but the disabled
     * label is chosen by zero points instead of money at or below zero.
     */
    private fun buildRedeemRateRows() {
        redeemRates.add(MemberPointRedeemForMoneyRate(BigDecimal.ZERO, 0L))
        for (rate in redeemRates) {
            if (rate.points == null || rate.money == null || rate.points == 0L) {
                redeemRateLabels.add(
                    context.getString(R.string.oc_label_disabled_set_duration_limit)
                )
            } else {
                redeemRateLabels.add(
                    context.getString(
                        R.string.oc_label_x_points_to_y_discount,
                        rate.points,
                        MoneyFormatter.formatMoneyWithSymbol(rate.money)
                    )
                )
            }
        }
        if (canEdit) {
            (findCachedView(R.id.redeemRateRow) as OcTitleContentRowView).setOnClickListener {
                if (clickGuard.isThrottled()) return@setOnClickListener
                val currentRedeemRate = presenter?.redeemRule
                val selectedIndex = findRedeemRateIndex(currentRedeemRate)
                // Launcher number 2 marks the redeem picker, with a custom value only when the
                // active rule matches no preset.
                MembershipPickerActivity_.createBuilder(context)
                    .setTitle(context.getString(R.string.oc_label_set_discount_redemption_rate))
                    .setShowCustom(true)
                    .setCustomTitle(context.getString(R.string.oc_label_spend_x_point, redeemPoints))
                    .setOptions(redeemRateLabels)
                    .setSelectedOption(selectedIndex)
                    .setCustomValue(
                        if (selectedIndex == -1) redeemAmount(currentRedeemRate) else null
                    )
                    .createLauncher(2)
            }
        } else {
            (findCachedView(R.id.redeemRateRow) as OcTitleContentRowView).setContentDrawables(0, 0, 0, 0)
        }
    }

    /**
     * Three cases by index: the last index saves the zero entry as inactive, -1 saves the custom
     * amount per awardPoints as active, and any other index saves that preset as active. Example:
     * with two presets plus the zero entry, index 2 disables and index 1 saves the second preset.
     */
    fun onAwardRateSelected(selectedIndex: Int, amount: BigDecimal?) {
        if (selectedIndex == awardRates.size - 1) {
            presenter?.savePointRule(
                awardRates[selectedIndex].money,
                awardRates[selectedIndex].points,
                false
            )
        } else if (selectedIndex == -1) {
            presenter?.savePointRule(amount, awardPoints, true)
        } else {
            presenter?.savePointRule(
                awardRates[selectedIndex].money,
                awardRates[selectedIndex].points,
                true
            )
        }
    }

    /**
     * No rule or an inactive rule maps to the last, disabled index. Money is compared with
     * compareTo, so 10 and 10.00 match, and equal points are needed too; an active rule matching
     * no preset gives -1, the custom case.
     */
    private fun findAwardRateIndex(currentAwardRate: MemberPointRulePayReward?): Int {
        if (currentAwardRate == null || !currentAwardRate.isActive!!) {
            return awardRates.size - 1
        }
        for (i in awardRates.indices) {
            val rate = awardRates[i]
            if (rate.money != null && rate.points != null &&
                rate.money!!.compareTo(currentAwardRate.money) == 0 &&
                rate.points == currentAwardRate.points
            ) {
                return i
            }
        }
        return -1
    }

    /**
     * Missing rule, money or points also give zero, so callers always get a number to format.
     */
    private fun awardAmount(currentAwardRate: MemberPointRulePayReward?): BigDecimal {
        return if (currentAwardRate != null && currentAwardRate.money != null &&
            currentAwardRate.points != null && currentAwardRate.points != 0L
        ) {
            // Scales the rule to awardPoints points, e.g. 50 money for 5 points with awardPoints 1
            // gives 10. A non-terminating quotient such as 10 / 3 is rounded to DECIMAL64
            // precision, and a points value of 0 gives zero.
            currentAwardRate.money!!.divide(BigDecimal(currentAwardRate.points!!), MathContext.DECIMAL64).multiply(
                BigDecimal(awardPoints)
            )
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * Same three cases as onAwardRateSelected, saved through saveRedeemRule with redeemPoints for
     * the custom amount.
     */
    fun onRedeemRateSelected(selectedIndex: Int, amount: BigDecimal?) {
        if (selectedIndex == redeemRates.size - 1) {
            presenter?.saveRedeemRule(
                redeemRates[selectedIndex].money,
                redeemRates[selectedIndex].points,
                false
            )
        } else if (selectedIndex == -1) {
            presenter?.saveRedeemRule(amount, redeemPoints, true)
        } else {
            presenter?.saveRedeemRule(
                redeemRates[selectedIndex].money,
                redeemRates[selectedIndex].points,
                true
            )
        }
    }

    /**
     * Same matching as findAwardRateIndex, against redeemRates and the redeem rule.
     */
    private fun findRedeemRateIndex(currentRedeemRate: MemberPointRuleRedeemForMoney?): Int {
        if (currentRedeemRate == null || !currentRedeemRate.isActive!!) {
            return redeemRates.size - 1
        }
        for (i in redeemRates.indices) {
            val rate = redeemRates[i]
            if (rate.money != null && rate.points != null &&
                rate.points == currentRedeemRate.points &&
                rate.money!!.compareTo(currentRedeemRate.money) == 0
            ) {
                return i
            }
        }
        return -1
    }

    private fun redeemAmount(currentRedeemRate: MemberPointRuleRedeemForMoney?): BigDecimal {
        return if (currentRedeemRate != null && currentRedeemRate.money != null &&
            currentRedeemRate.points != null && currentRedeemRate.points != 0L
        ) {
            // Same scaling to redeemPoints, e.g. 20 money for 100 points with redeemPoints 1 gives
            // 0.2; non-terminating quotients are rounded and zero points give zero.
            currentRedeemRate.money!!.divide(BigDecimal(currentRedeemRate.points!!), MathContext.DECIMAL64).multiply(
                BigDecimal(redeemPoints)
            )
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * Without edit rights the field gets TYPE_NULL so it takes no typed input. With them it allows
     * at most six characters and pairs a watcher that regroups the digits with a change stream
     * that caps and saves the value.
     */
    private fun bindPointLimitInput() {
        if (canEdit) {
            (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setMaxInputLength(6)
            (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(
                    cs: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    cs: CharSequence, start: Int, before: Int, count: Int
                ) {
                    if (!StringUtils.isBlank(cs.toString())) {
                        // reformat with grouping separators without re-triggering this watcher
                        (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).removeTextWatcher(this)
                        // Commas are stripped first because the field shows grouped digits; for
                        // example "1,234" parses to 1234 before being regrouped.
                        val parsed = cs.toString().replace(",", "").toLong()
                        (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setContent(
                            CommonHelper.formatGroupedLong(parsed)
                        )
                        (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).moveCursorToEnd()
                        (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).addTextWatcher(this)
                    }
                    // Marks a user edit so finishView does not replace this text until the stream
                    // handler clears the flag.
                    ignoreLimitChange = true
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // The handler clears the flag, skips blank text and caps the value: typing 12345 is
            // above 10000, so the field is reset to 10000 and nothing is saved for 12345, while
            // 500 is saved through savePreset.
            pointLimitSubscription = TextChangeObservables.textChanges(
                (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).contentView
            ).subscribe { text ->
                ignoreLimitChange = false
                if (StringUtils.isBlank(text)) return@subscribe
                val parsed = text.replace(",", "").toLong()
                if (parsed > 10000) {
                    (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setContent("10000")
                } else {
                    presenter?.savePreset(parsed)
                }
            }
        } else {
            (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setInputType(InputType.TYPE_NULL)
        }
    }

    /**
     * Without a host component nothing loads. The presenter is created and injected once and
     * reused on later attaches; each attach reloads presets, settings and the point rule and binds
     * the limit input.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (OchaApp.getInstance().hostComponent == null) return
        if (presenter == null) {
            presenter = MemberPointPresenter(this)
            OchaApp.getInstance().hostComponent.inject(presenter)
        }
        presenter?.loadPresets()
        presenter?.loadSetting()
        presenter?.loadPointRule()
        bindPointLimitInput()
    }

    /**
     * Stops the presenter's subscriptions and the limit stream created in bindPointLimitInput.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.unsubscribe2()
        pointLimitSubscription?.unsubscribe()
    }

    /**
     * Refreshes the award, redeem, limit and reward-item rows from the presenter's current state.
     * For each rate a preset or disabled match shows its stored label, and an unmatched active
     * rule (-1) shows its amount rescaled to awardPoints or redeemPoints.
     */
    override fun finishView() {
        val awardIndex = findAwardRateIndex(presenter?.pointRule)
        if (awardIndex != -1) {
            (findCachedView(R.id.awardRateRow) as OcTitleContentRowView).setContent(awardRateLabels[awardIndex])
        } else {
            (findCachedView(R.id.awardRateRow) as OcTitleContentRowView).setContent(
                context.getString(
                    R.string.oc_label_x_spent_to_y_point,
                    MoneyFormatter.formatMoneyWithSymbol(
                        awardAmount(presenter?.pointRule)
                    ),
                    awardPoints
                )
            )
        }
        val redeemIndex = findRedeemRateIndex(presenter?.redeemRule)
        if (redeemIndex != -1) {
            (findCachedView(R.id.redeemRateRow) as OcTitleContentRowView).setContent(redeemRateLabels[redeemIndex])
        } else {
            (findCachedView(R.id.redeemRateRow) as OcTitleContentRowView).setContent(
                context.getString(
                    R.string.oc_label_x_points_to_y_discount,
                    redeemPoints,
                    MoneyFormatter.formatMoneyWithSymbol(
                        redeemAmount(presenter?.redeemRule)
                    )
                )
            )
        }
        // The limit shows 0 when there is no preset or it is explicitly inactive, otherwise its
        // points, with the cursor moved to the end; all of this is skipped while ignoreLimitChange
        // marks a user edit.
        if (!ignoreLimitChange) {
            val preset = presenter?.preset
            if (preset == null) {
                (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setContent("0")
            } else if (preset.isActive == false) {
                (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setContent("0")
            } else {
                (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setContent(preset.points.toString())
            }
            (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).contentView.setSelection(
                (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).content.length
            )
        }

        // With isSynced true the row reads as all items; otherwise it shows the grouped count of
        // memberPointItems.
        if (presenter?.isSynced == true) {
            (findCachedView(R.id.rewardItemRow) as OcTitleContentRowView).setContent(
                context.getString(R.string.oc_label_all)
            )
        } else {
            (findCachedView(R.id.rewardItemRow) as OcTitleContentRowView).setContent(
                String.format(
                    context.getString(R.string.oc_label_x_selected),
                    CommonHelper.formatGroupedLong(presenter?.memberPointItems!!.size.toLong())
                )
            )
        }
    }

    /**
     * Must run before the presenter delivers data: the rate row builders and bindExpiryRow read
     * canEdit, and showContent indexes expiryLabels.
     */
    fun setupEditable() {
        // Editing is allowed with the edit permission, or for an owner role when SessionState
        // reports no store chain.
        canEdit = (PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_SETTING_EDIT)
                || (!SessionState.isInStoreChain() && SessionState.getUserRole().isOwner()))

        // Read-only users get every row disabled and the switch made non-interactive; editors get
        // a switch listener that saves the new state at once.
        if (!canEdit) {
            (findCachedView(R.id.pointSystemSwitch) as OcTitleSwitchRowView).setInteractive(false)
            (findCachedView(R.id.pointSystemSwitch) as OcTitleSwitchRowView).setEnabled(false)
            (findCachedView(R.id.awardRateRow) as OcTitleContentRowView).setEnabled(false)
            (findCachedView(R.id.redeemRateRow) as OcTitleContentRowView).setEnabled(false)
            (findCachedView(R.id.pointLimitInput) as OcTitleEditRowView).setEnabled(false)
            (findCachedView(R.id.pointExpiryRow) as OcTitleContentRowView).setEnabled(false)
        } else {
            (findCachedView(R.id.pointSystemSwitch) as OcTitleSwitchRowView).setSwitchListener { _, isChecked ->
                presenter?.setPointSystemEnabled(isChecked)
            }
        }

        bindExpiryRow()
        bindRewardClick()
    }

    /**
     * Wired whatever canEdit is; the item screen gets the presenter's current item list and opens
     * in edit mode only for an owner role.
     */
    private fun bindRewardClick() {
        (findCachedView(R.id.rewardItemRow) as OcTitleContentRowView).setOnClickListener {
            if (clickGuard.isThrottled()) return@setOnClickListener
            PointRewardItemActivity_.createBuilder(context)
                .setPointRewardItemList(presenter?.memberPointItems)
                .setEditMode(SessionState.getUserRole().isOwner())
                .createLauncher(4)
        }
    }

    /**
     * Shows or hides the progress overlay; isInProgress reads the same visibility.
     */
    override fun setProgress(show: Boolean) {
        (findCachedView(R.id.progressContainer) as FrameLayout).visibility = if (show) VISIBLE else GONE
    }

    // As a settings tab: each change is saved as it is made, so there is never an unsaved edit,
    // and the tab is busy while its progress overlay shows.
    override fun isInProgress(): Boolean = findCachedView(R.id.progressContainer)?.visibility == VISIBLE

    override fun isRefreshing(): Boolean = false

    /**
     * Routes the tab's progress flag to the same overlay.
     */
    override fun setInProgress(inProgress: Boolean) = setProgress(inProgress)

    /**
     * These tab hooks do nothing here: no loader, save listener or save button is used.
     */
    override fun onViewShown() {}

    override fun setSaveEnabled(enabled: Boolean) {}

    override fun setSettingLoader(settingLoader: SettingLoader?) {}

    override fun setSettingSaveListener(booleanCallback: BooleanCallback?) {}

    /**
     * Saves the chosen identifiers straight through the presenter; with no presenter yet the
     * selection is dropped.
     */
    fun setItemList(selected: List<String>) {
        presenter?.saveRewardItems(selected)
    }

    /**
     * Returns the cached view for id, looking it up with findViewById on first use; an id that is
     * not found is not cached, so it is looked up again on the next call and null is returned.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
