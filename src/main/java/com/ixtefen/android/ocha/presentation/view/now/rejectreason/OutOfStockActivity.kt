/*
 * Builds a screen that lists each enabled cart item and its enabled modifier options as rows with
 * a switch. The user can mark rows unavailable for a time range, and the marked rows are returned
 * as a reject reason. At init, addOutOfStockRows groups each item with its options in a rounded
 * panel. createRow fills the title, price and icon, and finishRow wires the switch and stores an
 * out-of-stock data object as the row's tag. Turning a switch on records the row in pendingRow and
 * opens the time picker with request code 23. onOutOfStockTimeSet then writes the returned times
 * into that tag or turns the switch back off. The action bar's right action is enabled once some
 * row holds both times, and pressing it returns the complete tags in a CartValidationResult.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.common.ApiConfig
import com.bumptech.glide.Glide
import app.report.StringUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockItem as ItemOutOfStockData
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockModOpt as ModifierOptionOutOfStockData
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderRejectReasonType
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.OnActivityResult

@EActivity(R.layout.ocha_now_activity_reject_order)
open class OutOfStockActivity : BaseActivity() {
    /**
     * Injected from the launching intent; when it is null or empty, no rows are built and the
     * screen stays blank.
     */
    @JvmField
    @Extra("EXTRA_CART_ITEMS")
    protected var cartItems: ArrayList<CartItem>? = null

    /**
     * Row whose switch opened the time picker and is waiting for its result; onOutOfStockTimeSet
     * reads it to know which tag to fill or which switch to turn off.
     */
    private var pendingRow: View? = null
    /**
     * Every item and modifier row created, in display order; hasCompleteTimeRange and the action
     * click scan it through each row's tag.
     */
    private val rowViews = ArrayList<View>()

    /**
     * Returns null only when both arguments are null. When h is present it supplies the title and
     * price, while any non-null j forces the text label instead of an image.
     */
    private fun createRow(h: ItemOutOfStockData?, j: ModifierOptionOutOfStockData?): View? {
        if (h == null && j == null) return null

        val inflater = layoutInflater
        // The container is passed only so the inflated row gets matching layout params; it is not
        // attached here, and the caller adds it to a per-item panel.
        val container = findCachedView(R.id.outOfStockContainer) as LinearLayout?
        val rowView = inflater.inflate(R.layout.ocha_now_view_out_of_stock, container, false)

        // Set title
        val name = if (h != null) h.cartItem.itemName else j!!.modifierName
        val tvTitle = rowView.findViewById<TextView>(R.id.oc_text_row_title)
        tvTitle.text = name

        // Set price
        val price = if (h != null) h.cartItem.cartItemPrice.price else j!!.cartItemModifierOption.unitPrice
        val tvPrice = rowView.findViewById<TextView>(R.id.oc_text_row_price)
        tvPrice.text = "(" + MoneyFormatter.formatMoneyWithSymbol(price) + ")"

        // Image / label
        val ivLabel = rowView.findViewById<ImageView>(R.id.oc_row_icon)
        val tvLabel = rowView.findViewById<OcTextView>(R.id.oc_row_label)
        // Only item rows can use a tile image; modifier rows always get a null URL.
        val url = if (j == null) h?.cartItem?.item?.tile?.imageData?.path else null
        // A text label is used for modifier rows and for items whose tile has no image path.
        if (j != null || StringUtils.isEmpty(url)) {
            ivLabel.visibility = View.INVISIBLE
            tvLabel.visibility = View.VISIBLE
            if (j == null) {
                val color = h?.cartItem?.item?.tile?.color
                if (color != null) {
                    // An item with a tile colour gets a coloured badge with its first two
                    // characters, e.g. "Latte" gives "La", and returns early so the modifier
                    // branch below is skipped.
                    tvLabel.setBackgroundResource(CommonHelper.getPickerValue(color))
                    val itemName = h!!.cartItem?.item!!.name
                    // minOf keeps one-character names from throwing, so "A" stays "A".
                    val firstTwo = itemName.substring(0, minOf(2, itemName.length))
                    tvLabel.text = firstTwo

                    // Switch / time
                    return finishRow(rowView, h, j)
                }
            }
            // An item with neither an image nor a tile colour also falls through to here and keeps
            // the visible label with no text set.
            if (j != null) {
                ivLabel.visibility = View.INVISIBLE
                tvLabel.visibility = View.VISIBLE
                val modName = j.modifierName
                // Modifier names are built as "set - option", so "Size - Large" shows "Si".
                tvLabel.text = modName.substring(0, minOf(2, j.modifierName.length))
            }
        } else {
            ivLabel.visibility = View.VISIBLE
            tvLabel.visibility = View.INVISIBLE
            // Paths that start with neither "http" nor "/" get the API base URL prefixed, e.g.
            // "img/a.png" becomes the base URL followed by "img/a.png"; paths starting with "/"
            // are used as they are.
            val imageUrl = if (!url!!.startsWith("http") && !url.startsWith("/")) {
                ApiConfig.getBaseUrl() + url
            } else {
                url
            }
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(ivLabel)
        }

        // Switch / time
        return finishRow(rowView, h, j)
    }

    /**
     * Finishes a row from createRow: resets the switch and time text, installs the toggle listener
     * and stores h or j as the row tag, which the listener, hasCompleteTimeRange and the action
     * click all read.
     */
    private fun finishRow(
        rowView: View,
        h: ItemOutOfStockData?,
        j: ModifierOptionOutOfStockData?
    ): View {
        val ocTextView2 = rowView.findViewById(R.id.oc_text_row_time) as OcTextView
        val switchCompat = rowView.findViewById(R.id.oc_row_switch) as SwitchCompat
        // The switch is unchecked before the listener is attached, so this reset does not trigger
        // the time picker.
        switchCompat.setChecked(false)
        ocTextView2.visibility = View.GONE
        // Every toggle first clears the shown range and resets the tag's times, so switching a row
        // off and on again discards its previous range.
        val listener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            ocTextView2.text = ""
            ocTextView2.visibility = View.GONE
            val tag = rowView.tag
            if (tag is ItemOutOfStockData) {
                tag.startTime = 0L
                tag.endTime = 0L
            } else {
                tag as ModifierOptionOutOfStockData
                tag.startTime = 0L
                tag.startTime = 0L
            }
            // Turning the switch on remembers the row and asks for a time range. Turning it off
            // only recomputes whether the right action may be enabled.
            if (isChecked) {
                pendingRow = rowView
                val strTitle = if (h != null) {
                    h.cartItem.itemName + " (" + MoneyFormatter.formatMoneyWithSymbol(h.cartItem.cartItemPrice.price) + ")"
                } else {
                    j!!.modifierName + " (" + MoneyFormatter.formatMoneyWithSymbol(j.cartItemModifierOption.unitPrice) + ")"
                }
                // The request code 23 must match the @OnActivityResult(23) handler below, or the
                // chosen times never reach the row.
                SetTimeOutOfStockActivity_.builder(this@OutOfStockActivity)
                    .withNameOutOfStock(strTitle)
                    .startForResult(23)
            } else {
                (findCachedView(R.id.actionBar) as OcActionBar).setActionRightEnabled(hasCompleteTimeRange())
            }
        }
        switchCompat.setOnCheckedChangeListener(listener)

        if (h != null) {
            h.startTime = 0L
            h.endTime = 0L
            rowView.tag = h
        } else {
            j!!.startTime = 0L
            j.endTime = 0L
            rowView.tag = j
        }

        return rowView
    }

    /**
     * Returns true as soon as any single row has both a start and an end time above zero. One
     * complete row is enough to enable the action.
     */
    private fun hasCompleteTimeRange(): Boolean {
        for (i in rowViews.indices) {
            val view = rowViews[i]
            val tag = view.tag ?: continue
            if (tag is ItemOutOfStockData && (tag.startTime > 0 && tag.endTime > 0)) return true
            if (tag is ModifierOptionOutOfStockData && (tag.startTime > 0 && tag.endTime > 0)) return true
        }
        return false
    }

    private fun addOutOfStockRows() {
        if (cartItems == null || cartItems!!.isEmpty()) return

        for (cartItem in cartItems!!) {
            // Disabled cart items get neither an item row nor modifier rows.
            if (!cartItem.enabled) continue

            // Each item gets its own white panel with dividers drawn only between its rows.
            val rowsContainer = LinearLayout(this)
            rowsContainer.orientation = LinearLayout.VERTICAL
            rowsContainer.setBackgroundResource(R.drawable.oc_bg_white_round_corner_panel)
            rowsContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            rowsContainer.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.oc_line_divider)

            val outOfStockItem = ItemOutOfStockData()
            outOfStockItem.cartItem = cartItem
            val rowView = createRow(outOfStockItem, null)
            if (rowView != null) {
                rowsContainer.addView(rowView)
                rowViews.add(rowView)
            }

            // sortWith sorts in place by set name, then option name, so ("Size", "Large") comes
            // before ("Sweet", "Less").
            val modifierOptions = cartItem.enabledModifierOptions
            modifierOptions?.sortWith(compareBy<ModifierOption>({ it.modSetName }, { it.modOptionName }))

            val enabledOptions = cartItem.enabledModifierOptions
            if (enabledOptions != null) {
                for (modifier in enabledOptions) {
                    val outOfStockModOpt = ModifierOptionOutOfStockData()
                    outOfStockModOpt.cartItemModifierOption = modifier
                    outOfStockModOpt.modifierName = modifier.modSetName + " - " + modifier.modOptionName
                    val modRowView = createRow(null, outOfStockModOpt)
                    if (modRowView != null) {
                        rowsContainer.addView(modRowView)
                        rowViews.add(modRowView)
                    }
                }
            }

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A 10 dp top margin is converted to pixels, e.g. density 2.0 gives 20 px between
            // panels.
            layoutParams.topMargin = (resources.displayMetrics.density * 10).toInt()
            val container = findCachedView(R.id.outOfStockContainer) as LinearLayout
            container.addView(rowsContainer, layoutParams)
        }
    }

    @OnActivityResult(23)
    fun onOutOfStockTimeSet(
        resultCode: Int,
        @OnActivityResult.Extra("EXTRA_START_TIME") startTime: Long,
        @OnActivityResult.Extra("EXTRA_END_TIME") endTime: Long
    ) {
        // A range is accepted only with RESULT_OK, a pending row, and both times above zero; any
        // other outcome turns the pending row's switch back off.
        if (resultCode == RESULT_OK && pendingRow != null && startTime > 0 && endTime > 0) {
            val tag = pendingRow!!.tag
            if (tag is ItemOutOfStockData) {
                tag.startTime = startTime
                tag.endTime = endTime
            } else {
                tag as ModifierOptionOutOfStockData
                tag.startTime = startTime
                tag.endTime = endTime
            }
            val ocTextView = pendingRow!!.findViewById<OcTextView>(R.id.oc_text_row_time)
            // Returned times are multiplied by 1000 before formatting, so they are handled as
            // seconds, e.g. 60 becomes 60000 ms.
            val s1 = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat, startTime * 1000)
            val s2 = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat, endTime * 1000)
            ocTextView.text = getString(R.string.oc_label_unavailable_x_to_y, s1, s2)
            ocTextView.visibility = View.VISIBLE
            (findCachedView(R.id.actionBar) as OcActionBar).setActionRightEnabled(hasCompleteTimeRange())
        } else if (pendingRow != null) {
            // Unchecking fires the row listener, which clears the tag's times and recomputes the
            // action bar state before pendingRow is cleared.
            val switchCompat = pendingRow!!.findViewById(R.id.oc_row_switch) as SwitchCompat
            switchCompat.setChecked(false)
            pendingRow = null
        }
    }

    /**
     * The action listener is set and the right action disabled before rows are built, so the first
     * switch toggle finds a ready action bar.
     */
    @AfterViews
    fun init() {
        (findCachedView(R.id.actionBar) as OcActionBar)
            .setActionListener(object : OcActionBar.OnActionBarClickListener {
                // Collects only rows whose tag holds both times above zero, keeping item and
                // modifier entries in separate lists.
                override fun onActionClick() {
                    val itemsOutOfStock = ArrayList<ItemOutOfStockData>()
                    val modopsOutOfStock = ArrayList<ModifierOptionOutOfStockData>()

                    for (rowView in rowViews) {
                        val tag = rowView.tag
                        if (tag is ItemOutOfStockData && (tag.startTime > 0 && tag.endTime > 0)) {
                            itemsOutOfStock.add(tag)
                        }
                        if (tag is ModifierOptionOutOfStockData && (tag.startTime > 0 && tag.endTime > 0)) {
                            modopsOutOfStock.add(tag)
                        }
                    }

                    // When no row is complete nothing happens and the screen stays open.
                    if (itemsOutOfStock.isNotEmpty() || modopsOutOfStock.isNotEmpty()) {
                        val result = CartValidationResult()
                        // The reject reason list always holds the single wrong-menu reason id,
                        // regardless of which rows were marked.
                        result.rejectReasons = arrayListOf(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_WRONG_MENU.id)
                        result.outOfStockItems = itemsOutOfStock
                        result.outOfStockModOpts = modopsOutOfStock

                        val intent = Intent()
                        intent.putExtra("EXTRA_REJECT_REASON", result)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }

                // Back navigation finishes without calling setResult, so the caller gets no reject
                // reason extra.
                override fun onNavClick() {
                    finish()
                }
            })
        (findCachedView(R.id.actionBar) as OcActionBar).setActionRightEnabled(false)

        // Rows are added last, after the action bar is wired.
        addOutOfStockRows()
    }

    // View cache
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Looks up a view by id once and serves later calls from viewCache; a null lookup is not
     * cached, so it is retried on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        var v = viewCache[viewId]
        if (v == null) {
            v = findViewById<View>(viewId)
            if (v != null) {
                viewCache[viewId] = v
            }
        }
        return v
    }
}
