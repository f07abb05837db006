/*
 * Shows a cart as a bill on a customer-facing screen: a take-away or dine-in header, item rows,
 * and summary rows for subtotal, discounts, surcharges, service charge, tax, rounding, member data
 * and total. A presenter created in init pushes carts, order numbers, member data, charge state,
 * view-type changes and settings into the CartView callbacks, which cache the latest values in
 * fields and redraw from them. Item rows are measured one by one against the height of the left
 * item group; rows that do not fit spill into the right-hand group, and when all fit the right
 * side shows an ad view instead. In the charge view type the right side shows charge info. Row
 * views are reused through a recycle list, and init must have created the presenter before any
 * path that reaches _billPresenter runs.
 */
package app.zendevo

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import zendevo.bill.ZendeVoBillAdView
import zendevo.bill.ZendeVoBillImageView
import zendevo.bill.ZendeVoBillItemView
import app.rensafen.ZendeVoChargeInfoView
import app.rensafen.ZendeVoChargeResultView
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ochapos.th.R
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import app.common.Logger2
import app.member.model.MemberAccountInfo
import app.member.model.OrderMemberData
import payment.ChargeState
import address.selection.CompactSetting
import app.report.SessionState
import app.report.StringUtils

@SuppressLint("NonConstantResourceId")
open class ZendeVoBillLayout(context: Context) : LinearLayout(context),
    CartView {

    /**
     * The view references below are lateinit and are not assigned in this class, so each must be
     * set before any update method reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billView: View

    lateinit var leftScreen: View

    lateinit var headerDineIn: View

    lateinit var headerTakeAway: View

    lateinit var takeAwayNumber: OcTextView

    lateinit var tableName: OcTextView

    lateinit var customerNumber: OcTextView

    lateinit var subTotalView: View

    lateinit var subTotalTextView: OcTextView

    lateinit var subTotalAmount: OcPriceTextView

    lateinit var discountView: View

    lateinit var discountName: OcTextView

    lateinit var discountAmount: OcPriceTextView

    lateinit var surchargeView: View

    lateinit var surchargeName: OcTextView

    lateinit var surchargeAmount: OcPriceTextView

    lateinit var serviceChargeView: View

    lateinit var serviceChargeName: OcTextView

    lateinit var serviceChargeAmount: OcPriceTextView

    lateinit var taxView: View

    lateinit var taxName: OcTextView

    lateinit var taxAmount: OcPriceTextView

    lateinit var roundingView: View

    lateinit var roundingName: OcTextView

    lateinit var roundingAmount: OcPriceTextView

    lateinit var memberInfoView: View

    lateinit var memberInfoName: OcTextView

    lateinit var memberInfoId: OcTextView

    lateinit var memberInfoPoints: OcTextView

    lateinit var memberDiscountView: View

    lateinit var memberDiscountText: OcTextView

    lateinit var memberDiscountAmount: OcPriceTextView

    lateinit var totalView: View

    lateinit var totalText: OcTextView

    lateinit var totalAmount: OcPriceTextView

    /**
     * Its measured height is the budget for item rows on the left; refreshItemViews stops adding
     * rows once their summed heights pass it.
     */
    lateinit var itemViewGroup: ViewGroup

    /**
     * Holds the overflow item rows, the ad view or a charge view, and is cleared by both
     * refreshItemViews and showChargeInfo before it is refilled.
     */
    lateinit var rightScreenView: ViewGroup

    /**
     * Kept even while membership is disabled, so applyMembershipSetting can show it later and
     * showMemberPoints can subtract redeemed points from it.
     */
    private var memberInfo: MemberAccountInfo? = null

    /**
     * 缓存的数据
     */
    private var stagingCart: StagingCart? = null
    /**
     * Rebuilt by fillBillItems on every refreshBill; refreshItemViews and updateRightScreen both
     * walk it in the same order, so their indexes line up.
     */
    private lateinit var billItemList: ArrayList<CartItem>
    /**
     * Stays 0 until the first global layout reports the item group height; while it is 0,
     * refreshItemViews places no rows.
     */
    private var itemViewHeight: Int = 0
    /**
     * Created lazily the first time every row fits on the left, then reused; once it exists,
     * startAdUpdate, stopAdUpdate and onDetachedFromWindow act on it.
     */
    private var adView: ZendeVoBillImageView? = null
    private lateinit var _billPresenter: ZendeVoBillPresenter
    /**
     * Set by showTakeAwayOrderNo and used in the header only for take-away carts that have no name
     * and are not new.
     */
    private var orderNo: String = ""
    /**
     * The last charge state, replayed by updateRightScreen whenever the view type is CHARGE.
     */
    private var zendeVoChargeInfo: ChargeState? = null
    /**
     * Cached so showViewType can apply the member discount again when the view type changes.
     */
    private var orderMemberData: OrderMemberData? = null
    /**
     * Compared with ZendeVoViewType.CHARGE.id to choose between charge info and item overflow on
     * the right, and to gate the member discount row.
     */
    private var zendeVoViewType: Int = 0
    private var memberInfoEnabled = false
    private var takeAwayQueueNumber: Int = 0
    /**
     * Pool of row views taken from both item groups just before they are cleared, so each refresh
     * can reuse them instead of inflating new ones.
     */
    private val recycledItemViews = ArrayList<ZendeVoBillItemView>()

    /**
     * Takes the oldest pooled view when one exists, otherwise builds a new one; pooled views have
     * already been removed from their parents, so they can be added again.
     */
    private fun getBillItemView(): ZendeVoBillItemView {
        return if (recycledItemViews.isEmpty()) ZendeVoBillItemView(
            context
        ) else recycledItemViews.removeAt(0)
    }

    /**
     * Staging items come first, then cart items; null and disabled entries are skipped, so two
     * enabled staging items and one cart item give a three-row list in that order.
     */
    private fun fillBillItems(stagingCart: StagingCart) {
        this.billItemList = ArrayList()
        val stagingItems = stagingCart.stagingItems
        if (!stagingItems.isNullOrEmpty()) {
            stagingItems.filterNotNull().forEach {
                if (it.enabled) {
                    billItemList.add(it)
                }
            }
        }
        val cartItems = stagingCart.cartItems
        if (!cartItems.isNullOrEmpty()) {
            cartItems.filterNotNull().forEach {
                if (it.enabled) {
                    billItemList.add(it)
                }
            }
        }
    }


    /**
     * A zero delay asks the ad view to update at once; nothing happens before the ad view has been
     * created.
     */
    override fun startAdUpdate() {
        Logger2.printRaw(programName, "startUpdateBillAdIndex")
        adView?.sendViewUpdateDelayMessage(0L)
    }

    /**
     * The view type changes whether the member discount row is shown, so the last member discount
     * is applied again with the new type.
     */
    override fun showViewType(viewType: Int) {

        this.zendeVoViewType = viewType
        orderMemberData?.let {
            showMemberDiscount(it)
        }
    }

    /**
     * The member info is always stored, but it is only displayed while membership is enabled in
     * the shop settings; applyMembershipSetting shows it again later when the setting turns on.
     */
    override fun setMemberInfoData(memberInfo: MemberAccountInfo?) {
        this.memberInfo = memberInfo
        if (memberInfoEnabled) {
            updateMemberInfo(memberInfo)
        }
    }

    /**
     * Fills name, id in parentheses and points with their label, for example id 42 and 120 points
     * show "(42)" and "120" plus the points label, then runs refreshBill with the cached cart so
     * the item rows are laid out again.
     */
    private fun updateMemberInfo(memberInfo: MemberAccountInfo?) {
        if (memberInfo == null) {
            memberInfoView.visibility = View.GONE
        } else {
            memberInfoName.text = memberInfo.name
            memberInfoId.text = String.format("(%s)", memberInfo.memberId)
            memberInfoPoints.text = String.format(
                "%s %s",
                memberInfo.totalPoint, context.getString(R.string.oc_label_points)
            )
            memberInfoView.visibility = View.VISIBLE
        }
        stagingCart?.apply {
            refreshBill(this)
        }
    }

    /**
     * Only the total text changes: 30 redeemed from a cart totalDisplay of 250 shows 220. The cart
     * itself is untouched, so the next updateTotal shows totalDisplay again. Nothing happens
     * without a cached cart or a totalDisplay.
     */
    override fun showDiscount(redeemMoney: BigDecimal) {
        stagingCart?.let {
            it.totalDisplay?.let { totalAmount ->
                this.totalAmount.setPrice(totalAmount.subtract(redeemMoney))
            }

        }

    }

    /**
     * Sums getTotalPrice times quantity over enabled cart and staging items, for example 35 × 2
     * plus 20 × 1 gives 90; this sum, not a display field of the cart, is what the subtotal row
     * shows.
     */
    fun calculatePrice(stagingCart: StagingCart): BigDecimal {
        var totalPrice = BigDecimal.ZERO
        stagingCart.cartItems?.apply {
            this.forEach {
                if (it.enabled) {
                    totalPrice = totalPrice.add(it.getTotalPrice()?.multiply(BigDecimal(it.quantity)))
                }
            }
        }
        stagingCart.stagingItems?.apply {
            this.forEach {
                if (it.enabled) {
                    totalPrice = totalPrice.add(it.getTotalPrice()?.multiply(BigDecimal(it.quantity)))
                }
            }
        }

        return totalPrice
    }


    // Fills the left panel until it is full; the remaining items go to the right screen.
    private fun refreshItemViews() {
        // Without a measured height no row can be placed; the global layout listener calls this
        // again once the height is known.
        if (itemViewHeight == 0) {
            return
        }
        val mainViewHeight = itemViewHeight
        var pairViewsLength = 0

        // Rows are pooled before the groups are cleared; removeAllViews then detaches them, which
        // Android requires before a view can be added to a group again.
        recycleItemViews(itemViewGroup, rightScreenView)
        itemViewGroup.removeAllViews()
        rightScreenView.removeAllViews()

        var index = 0
        var preIndex = 0
        var addFinish: Boolean = true
        for (cartItem in billItemList) {
            val billItemView = getBillItemView()
            billItemView.bindCartItem(cartItem)

            // Each row is measured at its natural height, with no bound, so the sum below reflects
            // what it would really take.
            billItemView.measure(
                MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED
            )
            // Running total of row heights: with a left height of 300 and rows of 120 each, two
            // rows fit (240), the third makes 360, so the loop stops with preIndex 1 and addFinish
            // false.
            pairViewsLength += billItemView.measuredHeight
            if (pairViewsLength <= mainViewHeight) {
                itemViewGroup.addView(billItemView)
                preIndex = index
                index++
            } else {
                addFinish = false
                break
            }
        }
        updateRightScreen(addFinish, preIndex)
    }

    /**
     * Only ZendeVoBillItemView children are pooled; the ad view and charge views in the right
     * group are not.
     */
    private fun recycleItemViews(mainViewGroup: ViewGroup, relateViewGroup: ViewGroup) {
        for (i in 0 until mainViewGroup.childCount) {
            val child = mainViewGroup.getChildAt(i)
            if (child is ZendeVoBillItemView) {
                recycledItemViews.add(child)
            }
        }

        for (i in 0 until relateViewGroup.childCount) {
            val child = relateViewGroup.getChildAt(i)
            if (child is ZendeVoBillItemView) {
                recycledItemViews.add(child)
            }
        }

    }

    /**
     * Both values are stored first, because updateHeader reads them through updateTakeAwayHeader;
     * with no cached cart the header is left as it is.
     */
    override fun showTakeAwayOrderNo(orderNo: String, queueNumber: Int) {
        this.orderNo = orderNo
        this.takeAwayQueueNumber = queueNumber
        updateHeader(this.stagingCart)
    }

    /**
     * Leaves the ad view in place and only cancels its pending update.
     */
    override fun stopAdUpdate() {
        Logger2.printRaw(programName, "stopUpdateBillAdIndex")
        adView?.cancelViewUpdate()
    }

    /**
     * removeAllViews also detaches the ad view, which is then hidden; updateRightScreen can re-add
     * it later because its parent is null again. The state is cached so updateRightScreen can
     * rebuild this view after an item refresh.
     */
    override fun showChargeInfo(zendeVoChargeInfoData: ChargeState) {

        rightScreenView.removeAllViews()
        adView?.visibility = View.GONE
        Logger2.printRaw(programName, "updateChargeInfoView")
        this.zendeVoChargeInfo = zendeVoChargeInfoData

        // A result view or an info view is chosen by the charge state; either one fills the whole
        // right group.
        if (zendeVoChargeInfoData.isShowChargeResultView()) {
            val chargeResultView = ZendeVoChargeResultView(context)
            chargeResultView.bindChargeResult(zendeVoChargeInfoData)
            chargeResultView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            rightScreenView.addView(chargeResultView)
        } else {
            val zendeVoChargeInfoView = ZendeVoChargeInfoView(context)
            zendeVoChargeInfoView.bindChargeInfo(zendeVoChargeInfoData)
            zendeVoChargeInfoView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            rightScreenView.addView(zendeVoChargeInfoView)

        }
    }

    /**
     * The row shows only in the CHARGE view type and only for a non-zero amount; any other case
     * hides it. The cart is then laid out again through refreshBill.
     */
    override fun showMemberDiscount(orderMemberData: OrderMemberData) {
        this.orderMemberData = orderMemberData
        if (orderMemberData.totalAmount?.compareTo(BigDecimal.ZERO) != 0 &&
            zendeVoViewType == ZendeVoViewType.CHARGE.id
        ) {
            memberDiscountAmount.setPrice(orderMemberData.totalAmount)
            memberDiscountView.visibility = View.VISIBLE
        } else {
            memberDiscountView.visibility = View.GONE
        }
        stagingCart?.apply {
            refreshBill(this)
        }

    }

    override fun showMemberPoints(orderMemberData: OrderMemberData) {
        // Redeemed points of 0 leave the points text as set by updateMemberInfo; otherwise they are
        // subtracted from the member's total points. For example, 120 points and 20 redeemed show
        // "100 points".
        if (orderMemberData.redeemPoints != 0L && memberInfo?.totalPoint != null) {
            this.memberInfoPoints.text =
                "${memberInfo?.totalPoint!!.toLong() - orderMemberData.redeemPoints} ${
                    context.getString(
                        R.string.oc_label_points
                    )
                }"
        }
    }

    /**
     * The presenter is created and handed to the host component before its monitors start; when
     * the host component is null nothing here runs, _billPresenter stays unset, and updateMember
     * or onDetachedFromWindow would then throw.
     */
    fun init() {
        Logger2.printRaw(programName, "init")
        OchaApp.getInstance().getHostComponent()?.let {
            this._billPresenter = ZendeVoBillPresenter(this)

            it.presenter(this._billPresenter)
            Logger2.printRaw(programName, "$_billPresenter")
            this._billPresenter.monitorStagingCartUpdate()
            this._billPresenter.monitorTakeAwayOrderNoUpdate()
            this._billPresenter.fetchTakeAwayOrderNo()
            this._billPresenter.monitorOrderMemberDataUpdate()
            this._billPresenter.monitorChargeInfoUpdate()
            this._billPresenter.monitorViewTypeUpdate()
            this._billPresenter.loadSetting()
            // No cart is cached yet here (init runs as the view is made); ZendeVoManager.showItemDetails hands it the cart
            showItemDetails(stagingCart)
        }
    }

    /**
     * Only the string "1" enables membership; a null setting or any other value hides the member
     * row. Enabling replays the stored member info through setMemberInfoData.
     */
    override fun applyMembershipSetting(setting: CompactSetting?) {
        if (setting?.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED) == "1") {
            memberInfoEnabled = true
            setMemberInfoData(memberInfo)
        } else {
            memberInfoEnabled = false
            memberInfoView.visibility = View.GONE
        }

    }

    /**
     * A null cart is ignored and the previous one stays cached. The cart is cached before the
     * updates because updateMember and later callbacks such as showMemberDiscount redraw from the
     * cached field.
     */
    override fun showItemDetails(stagingCart: StagingCart?) {
        stagingCart?.apply {
            this@ZendeVoBillLayout.stagingCart = this
            updateHeader(this)
            updateSubTotal(this)
            updateDiscount(this)
            updateSurcharge(this)
            updateServiceCharge(this)
            updateTax(this)
            updateRounding(this)
            updateTotal(this)
            updateMember(this)
            refreshBill(this)
        }

    }

    /**
     * Carts whose dineType is the take-away id get the take-away header; every other dine type
     * gets the table and customer header.
     */
    private fun updateHeader(stagingCart: StagingCart?) {
        if (stagingCart == null) {
            return
        }
        if (stagingCart.dineType == DineType.TAKE_AWAY.id) {
            updateTakeAwayHeader(stagingCart)
            headerTakeAway.visibility = View.VISIBLE
            headerDineIn.visibility = View.GONE
        } else {
            updateTableName(stagingCart)
            updateCustomerNumber(stagingCart)
            headerTakeAway.visibility = View.GONE
            headerDineIn.visibility = View.VISIBLE
        }
    }

    /**
     * A take-away cart with no name that is not new falls back to the order number and queue
     * number from showTakeAwayOrderNo; otherwise the cart's own name and queue number are used.
     */
    private fun updateTakeAwayHeader(stagingCart: StagingCart) {
        if (StringUtils.isNullOrEmpty(stagingCart.name) && !stagingCart.isNew) {
            updateTakeAwayNumber(orderNo, takeAwayQueueNumber)
        } else {
            updateTakeAwayNumber(stagingCart.name, stagingCart.queueNumber)
        }
    }

    /**
     * The local orderNo shadows the field and holds the ticket code formatTicketCode builds for
     * this queue number; the given ticketCode is appended in parentheses only when it is non-empty
     * and differs from that code.
     */
    private fun updateTakeAwayNumber(ticketCode: String, queueNumber: Int) {
        val orderNo = CommonHelper.formatTicketCode(SessionState.getGroupId(), queueNumber)
        var queueNumberFormatted = CommonHelper.formatQueueNumber(
            context,
            queueNumber, true
        )
        if (orderNo != ticketCode && !StringUtils.isNullOrEmpty(ticketCode)) {
            queueNumberFormatted = "$queueNumberFormatted ($ticketCode)"
        }
        takeAwayNumber.text = queueNumberFormatted
    }


    /**
     * Sources are tried in order: a positive table number, then the active table order of a
     * virtual table (its absence leaves the text unchanged), then the staging table, then the name
     * of a new cart, else an empty text.
     */
    private fun updateTableName(stagingCart: StagingCart) {
        val stagingTable = stagingCart.stagingTable
        if (stagingCart.tableNumber > 0) {
            tableName.text =
                context.getString(R.string.oc_label_table_x, stagingCart.tableNumber)
        } else if (stagingCart.isVirtualTable) {
            val table = stagingCart.activeTableOrder
            table?.apply {
                this@ZendeVoBillLayout.tableName.text = context.getString(
                    R.string.oc_label_table_name_w_area_x,
                    this.areaName, this.tableName
                )
            }
        } else if (stagingTable != null) {
            tableName.text = context.getString(
                R.string.oc_label_table_name_w_area_x,
                stagingTable.areaName,
                stagingTable.tableName
            )
        } else if (!StringUtils.isNullOrEmpty(stagingCart.name) && stagingCart.isNew) {
            tableName.text = stagingCart.name
        } else {
            tableName.text = ""
        }
    }

    /**
     * Counts are padded to two digits: a new cart with 3 customers shows "03", a non-new cart
     * without newCustomerCount shows "01", and a newCustomerCount of "7" shows "07" while "12"
     * stays "12".
     */
    private fun updateCustomerNumber(stagingCart: StagingCart) {
        if (StringUtils.isNullOrEmpty(stagingCart.newCustomerCount)) {

            if (stagingCart.isNew) {
                customerNumber.text =
                    String.format(Locale.getDefault(), "%02d", stagingCart.customerCount)
            } else {
                customerNumber.text = String.format(Locale.getDefault(), "%02d", 1)
            }
        } else {
            var newCustomerCount = stagingCart.newCustomerCount
            newCustomerCount = if (newCustomerCount.length < 2) "0$newCustomerCount" else newCustomerCount
            customerNumber.text = newCustomerCount
        }
    }

    /**
     * A quantity of 0 or less hides the row; otherwise the amount comes from calculatePrice.
     */
    private fun updateSubTotal(stagingCart: StagingCart) {
        if (stagingCart.totalQuantity <= 0) {
            subTotalView.visibility = View.GONE
        } else {
            subTotalView.visibility = View.VISIBLE
            subTotalAmount.setPrice(calculatePrice(stagingCart))
        }
    }

    /**
     * One discount shows the plain label; three show the label followed by "(3)". The amount is
     * discountsDisplay, not a sum computed here.
     */
    private fun updateDiscount(stagingCart: StagingCart) {
        val discounts = stagingCart.appliedDiscounts
        if (discounts.isNotEmpty()) {
            discountName.text = context.getString(R.string.oc_label_discounts)
            if (discounts.size > 1) {
                discountName.text = String.format(
                    "%s(%s)",
                    context.getString(R.string.oc_label_discounts), discounts.size
                )
            }
            discountAmount.setPrice(stagingCart.discountsDisplay)
            discountView.visibility = View.VISIBLE
        } else {
            discountView.visibility = View.GONE
        }
    }

    /**
     * An enabled staging member has priority; the cart member is used only when there is no
     * staging member at all, so a disabled staging member hides the member row. Loading goes
     * through the presenter, which needs init to have run.
     */
    private fun updateMember(stagingCart: StagingCart) {
        val stagingMember = stagingCart.stagingMember
        if (stagingMember != null && stagingMember.enabled) {
            val memberId = stagingMember.memberId
            if (memberId != null) {
                _billPresenter.loadMemberInfo(memberId.toLong())
            }
        } else {
            val member = stagingCart.member
            if (member != null && member.enabled && stagingMember == null) {
                val memberId = member.memberId
                if (memberId != null) {
                    _billPresenter.loadMemberInfo(memberId.toLong())
                }
            } else {
                memberInfoView.visibility = View.GONE
            }
        }
        this@ZendeVoBillLayout.stagingCart?.apply {
            refreshBill(this)
        }

    }

    /**
     * Same pattern as discounts: two active extra fees show the label followed by "(2)", with the
     * amount taken from extraFeeDisplay.
     */
    private fun updateSurcharge(stagingCart: StagingCart) {
        val enabledExtraFees = stagingCart.activeExtraFees
        if (enabledExtraFees.isNotEmpty()) {
            surchargeName.text = context.getString(R.string.oc_label_surcharges)
            if (enabledExtraFees.size > 1) {
                surchargeName.text = String.format(
                    "%s(%s)",
                    context.getString(R.string.oc_label_surcharges), enabledExtraFees.size
                )
            }
            surchargeAmount.setPrice(stagingCart.extraFeeDisplay)
            surchargeView.visibility = View.VISIBLE
        } else {
            surchargeView.visibility = View.GONE
        }
    }

    /**
     * A null or zero service charge hides the row; compareTo is used, so 0.00 counts as zero.
     */
    private fun updateServiceCharge(stagingCart: StagingCart) {
        val serviceChargeDisplay = stagingCart.addedServiceChargeDisplay
        if (serviceChargeDisplay != null && serviceChargeDisplay.compareTo(BigDecimal.ZERO) != 0) {
            serviceChargeName.text = context.getString(R.string.oc_label_service_charge)
            serviceChargeAmount.setPrice(stagingCart.addedServiceChargeDisplay)
            serviceChargeView.visibility = View.VISIBLE
        } else {
            serviceChargeView.visibility = View.GONE
        }
    }

    /**
     * The row needs a non-zero added tax, but the amount shown is added plus included tax, for
     * example 7 added and 3 included show 10; a cart with only included tax hides the row.
     */
    private fun updateTax(stagingCart: StagingCart) {
        val addedTaxDisplay = stagingCart.addedTaxDisplay
        if (addedTaxDisplay != null && addedTaxDisplay.compareTo(BigDecimal.ZERO) != 0) {
            taxName.text = context.getString(R.string.oc_label_tax)
            taxAmount.setPrice(
                addedTaxDisplay.add(
                    stagingCart.includedTaxDisplay
                )
            )
            taxView.visibility = View.VISIBLE

        } else {
            taxView.visibility = View.GONE
        }
    }

    /**
     * Shown only for a non-null, non-zero rounding, compared by value with compareTo.
     */
    private fun updateRounding(stagingCart: StagingCart) {
        val stagingCartRounding = stagingCart.roundingDisplay
        if (stagingCartRounding != null && stagingCartRounding.compareTo(BigDecimal.ZERO) != 0) {
            roundingName.text = context.getString(R.string.oc_title_rounding)
            roundingAmount.setPrice(stagingCart.roundingDisplay)
            roundingView.visibility = View.VISIBLE
        } else {
            roundingView.visibility = View.GONE
        }
    }

    /**
     * The label carries the quantity when it is positive, for example 4 items give the total label
     * followed by "(4)"; the amount is always totalDisplay.
     */
    private fun updateTotal(stagingCart: StagingCart) {
        if (stagingCart.totalQuantity <= 0) {
            totalText.text = context.getString(R.string.oc_label_total)
        } else {
            totalText.text = String.format(
                "%s(%s)",
                context.getString(R.string.oc_label_total), stagingCart.totalQuantity
            )
        }
        totalAmount.setPrice(stagingCart.totalDisplay)
    }

    /**
     * The listener runs on the next layout pass, stores the item group height and refreshes only
     * when it changed, then removes itself so it fires once per call; the direct call below draws
     * right away with the height already known, and does nothing while it is still 0.
     */
    private fun setupLeftScreenLayout() {
        leftScreen.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (itemViewHeight != itemViewGroup.height) {
                    itemViewHeight = itemViewGroup.height
                    refreshItemViews()
                }
                leftScreen.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        refreshItemViews()
    }

    /**
     * Stops the ad and ends the presenter subscriptions before the platform detach; _billPresenter
     * must have been set by init.
     */
    override fun onDetachedFromWindow() {
        Logger2.printRaw(programName, "onDetachedFromWindow")
        adView?.onDestroy()
        _billPresenter.unsubscribe2()
        super.onDetachedFromWindow()
    }

    /**
     * The list must be rebuilt before layout, because refreshItemViews and updateRightScreen read
     * billItemList.
     */
    private fun refreshBill(stagingCart: StagingCart) {
        fillBillItems(stagingCart)
        setupLeftScreenLayout()
    }

    // All items fit on the left: show the ad on the right; otherwise show the overflow items there.
    private fun updateRightScreen(addFinish: Boolean, preIndex: Int) {
        // In the CHARGE view type no overflow rows or ad view are shown; the right side gets the
        // cached charge info, if any.
        if (zendeVoViewType != ZendeVoViewType.CHARGE.id) {
            if (!addFinish) {
                var index = 0
                for (cartItem in billItemList) {
                    // Rows after preIndex are the ones the left group could not take: with five
                    // rows and preIndex 2, rows 3 and 4 go to the right group, unmeasured and in
                    // list order.
                    if (index > preIndex) {
                        val billItemView = getBillItemView()
                        billItemView.bindCartItem(cartItem)
                        rightScreenView.addView(billItemView)
                    }
                    index++
                }
            } else {
                // The ad view is built once; the parent check keeps it from being added twice,
                // since Android rejects adding a view that already has a parent.
                if (adView == null) {
                    adView = ZendeVoBillAdView.create(context)
                }
                adView?.visibility = View.VISIBLE
                adView?.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                if (adView?.parent == null) {
                    rightScreenView.addView(adView)
                }
            }
        } else {
            zendeVoChargeInfo?.apply {
                showChargeInfo(this)
            }
        }

    }

    companion object {
        /**
         * Log tag passed to Logger2 for every message from this layout.
         */
        private const val programName = "OcZendeVoBillView"
    }
}
