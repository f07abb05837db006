/*
 * Runs a dialog-style screen where a cashier turns a member's loyalty points into money off the
 * cart, by choosing none, all, or a custom amount. init wires the three choice buttons and two
 * linked input fields, then passes the rule from redeemData to updateRedeemRule, which sets the
 * maximum points and money. Each choice or edit updates redeemPoints and redeemMoney and sends the
 * money to the CartPresenter through applyRedemption. The presenter calls back through showQuery
 * and showAmount. Confirm returns the amounts, cart id, final price and member id as an OK result.
 * The protected fields are read in init, so they must be set before it runs.
 */
package com.ixtefen.android.ocha.presentation.view.membership

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.cart5.CartPresenter
import app.cart5.QueryView
import app.member.model.MemberAccountInfo
import app.member.model.MemberRedeemData
import app.mvp.BasePresenter
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import java.math.BigDecimal
import java.math.RoundingMode

open class RedeemPointsActivity : BaseDialogStyleActivity(), QueryView {
    /**
     * Must hold a non-null redeemRule and memberAccountInfo when set, because init and the
     * watchers dereference them with !!.
     */
    protected var redeemData: MemberRedeemData? = null
    private var presenter42: CartPresenter? = null
    /**
     * Current selection, sent in the confirm result; both are reset to zero by the "none" choice
     * and by selectCustomMode.
     */
    private var redeemPoints: Long = 0
    private var redeemMoney: BigDecimal = BigDecimal.ZERO
    /**
     * Upper bounds set by updateRedeemRule; both stay zero if the rule is zero, so any positive
     * custom entry then counts as over the limit.
     */
    private var maxRedeemPoints: Long = 0
    private var maxRedeemMoney: BigDecimal = BigDecimal.ZERO
    /**
     * Exchange rate of rulePoints points for ruleMoney money, used by both watchers to convert one
     * field into the other.
     */
    private var rulePoints: Long = 0
    private var ruleMoney: BigDecimal = BigDecimal.ZERO
    /**
     * Price shown after redemption; it starts as originalPrice and is then taken from showAmount.
     */
    private var priceAfterRedemption: BigDecimal = BigDecimal.ZERO
    /**
     * Kept as fields so each handler can detach the other field's watcher before changing its text
     * programmatically.
     */
    private var pointsWatcher: TextWatcher? = null
    private var priceWatcher: TextWatcher? = null
    protected var originalPrice: BigDecimal = BigDecimal.ZERO
    protected var memberId: Long = 0
    protected var cartCid: String = ""
    protected var memberCode: String = ""
    protected var isDirty = false

    override fun showQuery(memberAccountInfo: MemberAccountInfo?) {
        // The member line is shown only when the account is enabled; a null account hides it.
        findViewById<OcTextView>(R.id.tvMemberInfo).visibility = if (memberAccountInfo?.enabled == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A null account leaves the label as it was; a missing point total counts as zero.
        if (memberAccountInfo == null) return
        val tempLabel = String.format(
            getString(R.string.oc_label_member_points),
            CommonHelper.formatGroupedLong(memberAccountInfo.totalPoint ?: 0L)
        )
        (findViewById<View>(R.id.tvMemberInfo) as TextView).text =
            String.format(
                "%s(%s): %s",
                memberAccountInfo.name,
                CommonHelper.normalizePhoneNumber(memberAccountInfo.phoneNumber),
                tempLabel
            )
    }

    override fun showAmount(price: BigDecimal) {
        // A negative price is shown and stored as zero, so -5.00 becomes 0.00.
        val moneyString = MoneyFormatter.formatMoneyWithSymbol(if (price.compareTo(BigDecimal.ZERO) >= 0) price else BigDecimal.ZERO)
        findViewById<OcTextView>(R.id.tvPriceAfterRedemption).text = moneyString
        priceAfterRedemption = if (price.compareTo(BigDecimal.ZERO) >= 0) price else BigDecimal.ZERO
    }

    /**
     * Sets the exchange rule and the "redeem all" maximums; redeemData must be non-null whenever
     * both points and money are non-zero.
     */
    fun updateRedeemRule(points: Long, money: BigDecimal, memberPoints: Long) {
        // Shows the member's own point total first; in the zero-rule branch this label is kept,
        // otherwise it is replaced below by the maximum points.
        val finalLabel = "/" + getString(R.string.oc_label_member_points)
        val pointString = CommonHelper.formatGroupedLong(memberPoints)
        val formattedLabel = String.format(finalLabel, pointString)
        (findViewById<View>(R.id.tvMaxPoints) as TextView).text = formattedLabel
        ruleMoney = money
        rulePoints = points
        // With a zero rule there is no exchange rate, so the maximums are left as they were and
        // the "redeem all" label shows zero points. A zero written as 0.00 takes this branch too.
        if (points == 0L || money.signum() == 0) {
            findViewById<OcTextView>(R.id.tvRedeemAll).text = getString(
                R.string.oc_label_redeem_all_x_points, "0",
                MoneyFormatter.formatMoneyWithSymbol(money))
            return
        }
        // Points needed to redeem the whole redeemable amount, rounded up to a whole point. For
        // example, rule 100 points = 10.00 and moneyRedeemable 25.00 gives 100*25/10 = 250.
        val memberPointByCurrencyValue = BigDecimal(points)
            .multiply(redeemData!!.moneyRedeemable)
            .divide(money, 0, RoundingMode.UP)
        //user has less points than maximum points can be redeemed. For example, user has 5000 points, but maximum points can be redeemed is 7500 points.

        if (BigDecimal(memberPoints) < memberPointByCurrencyValue) {
            // The member can afford less than the full amount, so the money is scaled down to
            // their points. With the rule above and 200 points this gives 200*10/100 = 20.00.
            val correctedMoneyRedeemable = BigDecimal(memberPoints)
                .multiply(money)
                .divide(BigDecimal(points), 2, RoundingMode.HALF_DOWN)
            maxRedeemPoints = memberPoints
            maxRedeemMoney = correctedMoneyRedeemable
            findViewById<OcTextView>(R.id.tvRedeemAll).text = getString(
                R.string.oc_label_redeem_all_x_points,
                CommonHelper.formatGroupedLong(maxRedeemPoints),
                MoneyFormatter.formatMoneyWithSymbol(correctedMoneyRedeemable)
            )
        } else {
            // Scale is 0, so longValueExact only throws if the value exceeds the Long range. With
            // 300 points under the rule above, the cap becomes 250 points and 25.00.
            val correctRedeemPoint = memberPointByCurrencyValue.longValueExact()
            findViewById<OcTextView>(R.id.tvRedeemAll).text = getString(
                R.string.oc_label_redeem_all_x_points,
                CommonHelper.formatGroupedLong(correctRedeemPoint),
                MoneyFormatter.formatMoneyWithSymbol(redeemData!!.moneyRedeemable)
            )
            maxRedeemPoints = correctRedeemPoint
            maxRedeemMoney = redeemData!!.moneyRedeemable
        }

        val finalLabel2 = "/" + getString(R.string.oc_label_member_points)
        val pointString2 = CommonHelper.formatGroupedLong(maxRedeemPoints)
        val formattedLabel2 = String.format(finalLabel2, pointString2)
        (findViewById<View>(R.id.tvMaxPoints) as TextView).text = formattedLabel2
    }

    fun init() {
        // Creates the presenter with this screen as its view and has dependencies injected into it
        // before any presenter call is made.
        presenter42 = CartPresenter(this).apply {
            OchaApp.getInstance().hostComponent?.inject(this)
        }

        findViewById<OcActionBar>(R.id.actionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                onBackPressed()
            }

            override fun onActionClick() {

            }

        })

        //no redemption is selected by default
        findViewById<OcTextView>(R.id.tvRedeemNone).isSelected = true
        // Clears both fields with their watchers detached; otherwise the clearing would fire a
        // watcher and switch to custom mode. The original price is shown locally, and
        // applyRedemption is not called.
        findViewById<OcTextView>(R.id.tvRedeemNone).setOnClickListener {
            findViewById<OcTextView>(R.id.tvRedeemNone).isSelected = true
            findViewById<OcTextView>(R.id.tvRedeemAll).isSelected = false
            findViewById<OcTextView>(R.id.tvRedeemCustom).isSelected = false
            findViewById<OcTextView>(R.id.btnConfirm).isEnabled = true
            findViewById<OcEditText>(R.id.etRedeemPoints).removeTextChangedListener(pointsWatcher)
            findViewById<OcEditText>(R.id.etRedeemPoints).setText("")
            findViewById<OcEditText>(R.id.etRedeemPoints).addTextChangedListener(pointsWatcher)
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).removeTextChangedListener(priceWatcher)
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).setText("")
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).addTextChangedListener(priceWatcher)
            redeemMoney = BigDecimal.ZERO
            redeemPoints = 0
            priceAfterRedemption = originalPrice
            findViewById<OcTextView>(R.id.tvPriceAfterRedemption).text =
                MoneyFormatter.formatMoneyWithSymbol(originalPrice)
        }

        // Selecting "all" applies the maximums from updateRedeemRule through the presenter, and
        // the cleared fields keep showing blank.
        findViewById<OcTextView>(R.id.tvRedeemAll).setOnClickListener {
            findViewById<OcTextView>(R.id.tvRedeemNone).isSelected = false
            findViewById<OcTextView>(R.id.tvRedeemAll).isSelected = true
            findViewById<OcTextView>(R.id.tvRedeemCustom).isSelected = false
            findViewById<OcTextView>(R.id.btnConfirm).isEnabled = true
            //prevent watcher to response on data clear
            findViewById<OcEditText>(R.id.etRedeemPoints).removeTextChangedListener(pointsWatcher)
            findViewById<OcEditText>(R.id.etRedeemPoints).setText("")
            findViewById<OcEditText>(R.id.etRedeemPoints).addTextChangedListener(pointsWatcher)
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).removeTextChangedListener(priceWatcher)
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).setText("")
            findViewById<OcPriceEditText>(R.id.etRedeemMoney).addTextChangedListener(priceWatcher)
            redeemMoney = maxRedeemMoney
            redeemPoints = maxRedeemPoints
            presenter42?.applyRedemption(redeemMoney)
        }

        findViewById<OcTextView>(R.id.tvRedeemCustom).setOnClickListener {
            // Tapping custom again returns early, so a custom amount already entered is not reset.
            if (it.isSelected) {
                return@setOnClickListener
            }
            selectCustomMode()
        }

        pointsWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing in either field switches to custom mode first, which resets the amounts and
            // disables confirm until the checks below run.
            override fun afterTextChanged(s: Editable) {
                if (!findViewById<OcTextView>(R.id.tvRedeemCustom).isSelected) {
                    selectCustomMode()
                }
                if (!StringUtils.isEmpty(s.toString())) {
                    // Reformats the digits with grouping separators; this watcher is detached
                    // during setText so the change does not re-enter it, and the cursor is moved
                    // to the end.
                    findViewById<OcEditText>(R.id.etRedeemPoints).removeTextChangedListener(this)
                    // Assumes the field holds only digits and commas; any other character would
                    // make toLong throw.
                    val value = s.toString().replace(",", "").toLong()
                    findViewById<OcEditText>(R.id.etRedeemPoints)
                        .setText(CommonHelper.formatGroupedLong(value))
                    findViewById<OcEditText>(R.id.etRedeemPoints).setSelection(findViewById<OcEditText>(R.id.etRedeemPoints).text!!.length)
                    findViewById<OcEditText>(R.id.etRedeemPoints).addTextChangedListener(this)
                }
                // Parses the points leniently, so "1,500" gives 1500 and an empty field gives 0.
                val pointInput = s.toString().replace(",", "").trim().toLongOrNull() ?: 0L
                var toRedeemMoney = if (rulePoints > 0) {
                    // The money is worked out in BigDecimal and kept to 2 decimal places. For
                    // example, 1 point under a rule of 3 points per 1 money gives 0.33.
                    BigDecimal(pointInput).multiply(ruleMoney)
                        .divide(BigDecimal(rulePoints), 2, RoundingMode.HALF_DOWN)
                } else {
                    BigDecimal.ZERO
                }
                // An entry above the maximum turns both fields red and disables confirm;
                // redeemMoney is then set to the maximum money.
                if (pointInput > maxRedeemPoints) {
                    findViewById<OcEditText>(R.id.etRedeemPoints)
                        .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_common_text_red))
                    findViewById<OcPriceEditText>(R.id.etRedeemMoney)
                        .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_common_text_red))
                    redeemMoney = maxRedeemMoney
                } else {
                    findViewById<OcEditText>(R.id.etRedeemPoints)
                        .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_text_dark))
                    findViewById<OcPriceEditText>(R.id.etRedeemMoney)
                        .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_text_dark))
                    redeemPoints = pointInput
                    redeemMoney = toRedeemMoney
                    // Caps the converted money at the redeemable amount and shows the capped value
                    // in the money field too.
                    if (redeemMoney.compareTo(redeemData!!.moneyRedeemable) > 0) {
                        redeemMoney = redeemData!!.moneyRedeemable
                        toRedeemMoney = redeemData!!.moneyRedeemable
                    }
                }
                // The money field is updated with priceWatcher detached, so it does not convert
                // back into points and overwrite the typed value.
                findViewById<OcPriceEditText>(R.id.etRedeemMoney).removeTextChangedListener(priceWatcher)
                findViewById<OcPriceEditText>(R.id.etRedeemMoney).setPrice(toRedeemMoney)
                findViewById<OcPriceEditText>(R.id.etRedeemMoney).addTextChangedListener(priceWatcher)
                findViewById<OcTextView>(R.id.btnConfirm).isEnabled = pointInput <= maxRedeemPoints
                presenter42?.applyRedemption(redeemMoney)
            }

        }
        findViewById<OcEditText>(R.id.etRedeemPoints).setMaxInputLength(13)
        findViewById<OcEditText>(R.id.etRedeemPoints).addTextChangedListener(pointsWatcher)
        findViewById<OcEditText>(R.id.etRedeemPoints).requestFocus()
        priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (!findViewById<OcTextView>(R.id.tvRedeemCustom).isSelected) {
                    selectCustomMode()
                }
                // A null price ends the handler, so no conversion or presenter call is made.
                val priceInput = findViewById<OcPriceEditText>(R.id.etRedeemMoney).price
                if (priceInput != null) {
                    val pointInput = if (ruleMoney.signum() == 0) {
                        0L
                    } else {
                        // Converts money to points, rounding up to a whole point. With 100 points
                        // = 10.00, an entry of 2.35 gives 23.5, which becomes 24 points.
                        priceInput
                            .multiply(BigDecimal(rulePoints))
                            .divide(ruleMoney, 0, RoundingMode.UP)
                            .toLong()
                    }
                    // Over the maximum money, both fields turn red and confirm is disabled;
                    // redeemPoints is set to the maximum points.
                    if (priceInput.compareTo(maxRedeemMoney) > 0) {
                        findViewById<OcEditText>(R.id.etRedeemPoints)
                            .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_common_text_red))
                        findViewById<OcPriceEditText>(R.id.etRedeemMoney)
                            .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_common_text_red))
                        redeemPoints = maxRedeemPoints
                    } else {
                        findViewById<OcEditText>(R.id.etRedeemPoints)
                            .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_text_dark))
                        findViewById<OcPriceEditText>(R.id.etRedeemMoney)
                            .setTextColor(ContextCompat.getColor(this@RedeemPointsActivity, R.color.oc_text_dark))
                        redeemPoints = pointInput
                        redeemMoney = priceInput
                        if (redeemMoney.compareTo(redeemData!!.moneyRedeemable) > 0) {
                            redeemMoney = redeemData!!.moneyRedeemable
                        }
                    }
                    // Writes the converted points with pointsWatcher detached, so the points field
                    // does not recompute the money.
                    findViewById<OcEditText>(R.id.etRedeemPoints).removeTextChangedListener(pointsWatcher)
                    findViewById<OcEditText>(R.id.etRedeemPoints)
                        .setText(CommonHelper.formatGroupedLong(pointInput))
                    findViewById<OcEditText>(R.id.etRedeemPoints).addTextChangedListener(pointsWatcher)

                    findViewById<OcTextView>(R.id.btnConfirm).isEnabled = priceInput.compareTo(maxRedeemMoney) <= 0
                    presenter42?.applyRedemption(redeemMoney)
                }
            }

        }
        findViewById<OcPriceEditText>(R.id.etRedeemMoney).addTextChangedListener(priceWatcher)

        findViewById<OcTextView>(R.id.btnConfirm).setOnClickListener {
            // The presenter stops monitoring the cart before the result is built and the screen
            // closes.
            presenter42?.stopMonitoringCart()
            // The result carries the current amounts as they are; the presenter's
            // stopMonitoringCart is called before the activity finishes.
            val intent = Intent()
            intent.putExtra("EXTRA_REDEEM_POINTS", redeemPoints)
            intent.putExtra("EXTRA_REDEEM_MONEY", redeemMoney)
            intent.putExtra("EXTRA_CART_CID", cartCid)
            intent.putExtra("EXTRA_PRICE_AFTER_REDEMPTION", priceAfterRedemption)
            intent.putExtra("EXTRA_MEMBER_ID", memberId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The starting view shows the full price, matching the default "none" choice.
        findViewById<OcTextView>(R.id.tvPriceAfterRedemption).text = MoneyFormatter.formatMoneyWithSymbol(originalPrice)
        priceAfterRedemption = originalPrice
        redeemData?.let {
            // Reads the rule from redeemData; a missing points or money value counts as zero,
            // which takes the zero-rule branch of updateRedeemRule.
            val rule = it.redeemRule!!
            val pointInput = rule.points ?: 0L
            val moneyInput = rule.money ?: BigDecimal.ZERO
            val memberPoints = it.memberAccountInfo!!.totalPoint ?: 0L
            updateRedeemRule(pointInput, moneyInput, memberPoints)
        }

        presenter42?.apply {
            // Starts loading the member and monitoring the cart and point rules; results come back
            // through showQuery and showAmount.
            loadMember(memberId)
            monitorCart(memberCode)
            monitorPointRules()
        }

        loadingHelper = KeyboardHelper(this)

        // Both input fields get the focus and keyboard handling from DialogHelper2.
        DialogHelper2.attachFocusKeyboardCorrection(findViewById<OcEditText>(R.id.etRedeemPoints))
        DialogHelper2.attachFocusKeyboardCorrection(findViewById<OcPriceEditText>(R.id.etRedeemMoney))
    }

    /**
     * Any message from the presenter shows a toast and then closes the screen without setting a
     * result.
     */
    override fun showMessage(@StringRes stringResId: Int) {
        DialogHelper2.showToastById(stringResId)
        finish()
    }

    override fun onBackPressed() {
        // The staging cart is refreshed on back only when isDirty is set; cancelling never sets an
        // OK result.
        if (isDirty) {
            presenter42?.refreshStagingCart()
        }
        super.onBackPressed()
    }

    /**
     * Enters custom mode with zero amounts and confirm disabled; the watchers re-enable confirm
     * once a value within the maximum is entered.
     */
    private fun selectCustomMode() {
        findViewById<OcTextView>(R.id.tvRedeemNone).isSelected = false
        findViewById<OcTextView>(R.id.tvRedeemAll).isSelected = false
        findViewById<OcTextView>(R.id.tvRedeemCustom).isSelected = true
        findViewById<OcTextView>(R.id.btnConfirm).isEnabled = false
        redeemMoney = BigDecimal.ZERO
        redeemPoints = 0
        findViewById<OcTextView>(R.id.tvPriceAfterRedemption).text = MoneyFormatter.formatMoneyWithSymbol(originalPrice)
    }

    /**
     * Returns null until init has created the presenter.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return presenter42
    }

    override fun dismiss() {
        finish()
    }
}
