/*
 * Shows a list of order reject reasons, lets the user pick one, and returns the choice to the
 * caller as a CartValidationResult in the "EXTRA_REJECT_REASON" extra with RESULT_OK. Confirming
 * "shop is closed" returns at once. The out-of-stock and wrong-price reasons open a child screen
 * with request code 25 and pass its result straight back. "Shop is busy" (23) and "wrong
 * commission" (24) open pickers whose returned values are wrapped into a result here. The
 * adapter's selectedIndex is a position in reasonTitles, which both the list and confirmSelection
 * read.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.BusyInfo
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CommissionInfo
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyCommissionValueType
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderRejectReasonType
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.now.bill.SetTimeRangeActivity_
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.OnActivityResult
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap

@EActivity(R.layout.ocha_activity_card_recycler_view)
open class RejectReasonsActivity : EditTextHelperActivity() {

    /**
     * Supplies the cart items for the out-of-stock and price screens and the extra fees for the
     * commission screen; when it is null, those item reasons do nothing on confirm.
     */
    @Extra
    @JvmField
    protected var cart: IxreVexData? = null

    private var adapter: RejectReasonAdapter? = null
    /**
     * Holds views found by findViewCached, keyed by view id. A lookup that finds nothing is not
     * stored, so it is tried again on the next call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The array order sets the row order. confirmSelection chooses a branch by the resource id at
     * the selected position, not by the position itself. An id that matches no branch does nothing
     * when confirmed.
     */
    private val defaultReasonTitles = intArrayOf(
        R.string.oc_label_out_of_stock,
        R.string.oc_label_wrong_item_price,
        R.string.oc_label_shop_is_closed,
        R.string.oc_label_shop_is_busy,
        R.string.oc_label_wrong_commission
    )
    /**
     * Starts as the default list and is what the reasonTitles getter returns unless a subclass
     * overrides that getter.
     */
    private var currentReasonTitles = defaultReasonTitles

    @AfterViews
    fun init() {
        // The cast fails with an exception if the layout has no view with this id, because
        // findViewCached then returns null.
        val actionBar = findViewCached(R.id.actionBar) as OcActionBar
        actionBar.setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() = finish()
            override fun onActionClick() = confirmSelection()
        })

        val recyclerView = findViewCached(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        val dividerItemDecoration = OcDividerItemDecoration(this, DividerItemDecoration.VERTICAL, false)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)

        adapter = RejectReasonAdapter().also {
            recyclerView.adapter = it
        }
        // Keeps the confirm action disabled until a row click in the adapter enables it.
        // confirmSelection also ignores the -1 "nothing selected" state.
        actionBar.setActionRightEnabled(false)

        // An optional "Title" string extra replaces the action bar title; without it the existing
        // title stays.
        intent.extras?.let {
            val title = it.getString("Title")
            if (null != title) {
                actionBar.setTitle(title)
            }
        }
    }

    protected open val reasonTitles: IntArray
        get() = currentReasonTitles

    protected open fun setReasonTitles(titles: IntArray) {
        currentReasonTitles = titles
    }

    /**
     * Request code 23 matches the busy launch in confirmSelection. For any result other than
     * RESULT_OK this screen stays open, so the user can pick again.
     */
    @OnActivityResult(23)
    fun onBusyTimeSet(
        resultCode: Int,
        @OnActivityResult.Extra starTime: Long,
        @OnActivityResult.Extra endTime: Long,
        @OnActivityResult.Extra totalMinute: Int
    ) {
        if (resultCode == Activity.RESULT_OK) {
            val reason = CartValidationResult().apply {
                rejectReasons = arrayListOf(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_RESTAURANT_BUSY.id)
                busyInfo = BusyInfo().apply {
                    this.starTime = starTime
                    this.endTime = endTime
                    this.totalMinute = totalMinute
                }
            }
            val data = Intent().apply {
                putExtra("EXTRA_REJECT_REASON", reason)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Request code 24 matches the commission launch. A missing value is ignored like a cancel, and
     * the returned value is always tagged as a percent type.
     */
    @OnActivityResult(24)
    fun onCommissionSet(
        resultCode: Int,
        @OnActivityResult.Extra value: BigDecimal?
    ) {
        if (resultCode == Activity.RESULT_OK && value != null) {
            val reason = CartValidationResult().apply {
                rejectReasons = arrayListOf(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_WRONG_COMMISSION.id)
                commissionInfo = CommissionInfo().apply {
                    type = FoodyCommissionValueType.COMMISSION_VALUE_TYPE_PERCENT.id
                    this.value = value
                }
            }
            val data = Intent().apply {
                putExtra("EXTRA_REJECT_REASON", reason)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun confirmSelection() {
        val adapter = adapter ?: return
        // -1 is the adapter's initial selectedIndex and means no row has been tapped yet.
        if (adapter.selectedIndex == -1) {
            return
        }
        // With the default titles, selectedIndex 2 gives oc_label_shop_is_closed, so a result
        // carrying only the closed reason type is returned with no child screen.
        when (reasonTitles[adapter.selectedIndex]) {
            R.string.oc_label_shop_is_closed -> {
                val result = CartValidationResult().apply {
                    rejectReasons = arrayListOf(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_RESTAURANT_CLOSED.id)
                }
                val data = Intent().apply {
                    putExtra("EXTRA_REJECT_REASON", result)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            R.string.oc_label_out_of_stock -> {
                // If the cart or its items are null, nothing is launched. The items are copied
                // into an ArrayList before being handed to the builder.
                cart?.items?.let { cartItems ->
                    OutOfStockActivity_
                        .createBuilder(this).setCartItems(ArrayList(cartItems)).startForResult(25)
                }
            }
            R.string.oc_label_wrong_item_price -> {
                cart?.items?.let { cartItems ->
                    UpdateItemPriceActivity_
                        .builder(this).withCartItems(ArrayList(cartItems)).startForResult(25)
                }
            }
            R.string.oc_label_shop_is_busy -> {
                // Passes status type 2 to the time-range screen. Its start time, end time and
                // total minutes come back through onBusyTimeSet.
                SetTimeRangeActivity_
                    .intentBuilder(this)
                    .setStatusType(2)
                    .startForResult(23)
            }
            R.string.oc_label_wrong_commission -> {
                // Seeds the commission screen with the value from findCommissionValue, or zero if
                // none is found.
                WrongCommissionActivity_
                    .builder(this)
                    .withCommissionValue(findCommissionValue())
                    .startForResult(24)
            }
        }
    }

    /**
     * Request code 25 is shared by the out-of-stock and item-price screens. Their
     * CartValidationResult is passed on unchanged under the same extra key.
     */
    @OnActivityResult(25)
    fun returnRejectReasonResult(
        resultCode: Int,
        @OnActivityResult.Extra("EXTRA_REJECT_REASON") result: CartValidationResult?
    ) {
        if (resultCode == Activity.RESULT_OK && result != null) {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("EXTRA_REJECT_REASON", result) })
            finish()
        }
    }

    // The extra fee with object type 2 carries the current commission value
    private fun findCommissionValue(): BigDecimal {
        // Uses the first matching fee only. It falls back to zero when the cart, its fee list or a
        // matching fee is missing.
        return cart?.extraFees?.firstOrNull { it.objectType == 2 }?.value ?: BigDecimal.ZERO
    }

    /**
     * Single-choice list: selectedIndex is -1 or the position of the last tapped row.
     */
    private inner class RejectReasonAdapter : RecyclerView.Adapter<RejectReasonViewHolder>() {
        var selectedIndex: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RejectReasonViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ocha_item_picker, parent, false)
            view.setOnClickListener {
                // Reads the position that onBindViewHolder stored in the row's tag. Rebinding
                // every row then clears the previous row's checked state and enables the confirm
                // action.
                selectedIndex = it.tag as Int
                (findViewCached(R.id.actionBar) as OcActionBar).setActionRightEnabled(true)
                notifyDataSetChanged()
            }
            return RejectReasonViewHolder(view)
        }

        override fun onBindViewHolder(holder: RejectReasonViewHolder, position: Int) {
            // Each title is read again from reasonTitles at bind time, so row text follows
            // whatever array the getter returns.
            holder.titleView.text = holder.titleView.context.getString(reasonTitles[position])

            // Only the row whose position equals selectedIndex gets the selected drawable and
            // isSelected set to true; every other row is reset, because recycled views may still
            // show the old state.
            if (selectedIndex == position) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131230924, 0, 0, 0)
                holder.titleView.isSelected = true
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131230923, 0, 0, 0)
                holder.titleView.isSelected = false
            }

            // Stores the bound position for the click listener made in onCreateViewHolder, since
            // that listener is created once per view and views are reused across positions.
            holder.itemView.tag = position
        }

        override fun getItemCount(): Int {
            return reasonTitles.size
        }
    }

    private class RejectReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.oc_text_item_title)
    }

    /**
     * Returns the cached view if there is one; otherwise it calls findViewById and caches the
     * result only when it is non-null.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
