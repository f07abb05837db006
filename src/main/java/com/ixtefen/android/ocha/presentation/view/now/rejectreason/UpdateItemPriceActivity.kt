/*
 * Lets the user type corrected prices for enabled cart items and their enabled modifier options,
 * then returns them to the caller as a wrong-menu reject reason. init sets up the action bar and
 * calls buildItemRows. buildItemRows puts each item and its modifier options into one rounded
 * panel, making every row through createRow. Each row holds two tags: the default tag holds the
 * wrapped item or modifier option, and oc_tag_data holds the price typed into it. A text watcher
 * on each row re-checks hasChangedPrices, and the action click gathers the rows whose typed price
 * differs from the current one.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.ApiConfig
import com.bumptech.glide.Glide
import app.report.StringUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.PriceUpdatedItem as ItemPriceChangedData
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.PriceUpdatedModOpt as ModifierOptionPriceChangedData
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderRejectReasonType
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import java.math.BigDecimal
import kotlin.math.min

open class UpdateItemPriceActivity : BaseActivity() {

    /**
     * Cart lines offered for repricing. Only buildItemRows reads this, so it must be set before
     * init; if it is null or empty, no rows are built.
     */
    @JvmField
    protected var cartItems: ArrayList<CartItem>? = null

    /**
     * Every row created, in build order. Both the change check and the action click scan only this
     * list.
     */
    private val rowViews = ArrayList<View>()

    /**
     * Builds one row for an item or a modifier option, and returns no row when neither is given.
     * If both are given, the item wins for title, hint and icon. The current price is shown as the
     * hint, so an empty field means the price is left as it is.
     */
    private fun createRow(item: ItemPriceChangedData?, modOpt: ModifierOptionPriceChangedData?): View? {
        if (item == null && modOpt == null) {
            return null
        }
        val row = layoutInflater.inflate(
            R.layout.ocha_now_view_update_price,
            findViewById<LinearLayout>(R.id.priceListContainer),
            false,
        )
        row.findViewById<OcTextView>(R.id.oc_text_row_title).text =
            if (item != null) item.cartItem.itemName else modOpt!!.modifierName
        row.findViewById<OcPriceEditText>(R.id.oc_text_row_edit).hint =
            MoneyFormatter.formatMoneyWithSymbol(if (item != null) item.cartItem.cartItemPrice.price else modOpt!!.cartItemModifierOption.unitPrice)

        val rowIcon = row.findViewById<ImageView>(R.id.oc_row_icon)
        val rowLabel = row.findViewById<OcTextView>(R.id.oc_row_label)

        // icon
        if (modOpt == null && !StringUtils.isNullOrEmpty(item?.cartItem?.item?.tile?.imageData?.path)) {
            rowIcon.visibility = View.VISIBLE
            var url = item?.cartItem?.item?.tile?.imageData?.path
            // A path that starts with neither http nor a slash is taken as relative and gets the
            // image base URL in front; for example, a.png becomes base URL plus a.png.
            if (!url!!.startsWith("http") && !url.startsWith("/")) {
                url = ApiConfig.getImageBaseUrl() + url
            }
            Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(rowIcon)

            // label
            rowLabel.visibility = View.INVISIBLE
        } else {
            rowIcon.visibility = View.INVISIBLE
            rowLabel.visibility = View.VISIBLE

            // An item without an image falls back to a coloured tile showing at most the first two
            // characters of its name, so Tea shows Te and A shows A.
            if (modOpt == null && item?.cartItem?.item?.tile?.color != null) {
                rowLabel.setBackgroundResource(CommonHelper.getPickerValue(item.cartItem.item!!.tile.color))
                rowLabel.text =
                    item.cartItem.item!!.name.substring(0, min(2, item.cartItem.item!!.name.length))
            }

            // Modifier rows always use the text label, cut to at most two characters of the
            // combined set and option name.
            if (modOpt != null) {
                rowIcon.visibility = View.INVISIBLE
                rowLabel.visibility = View.VISIBLE
                rowLabel.text = modOpt.modifierName.substring(0, min(2, modOpt.modifierName.length))
            }
        }
        val editPrice = row.findViewById<OcPriceEditText>(R.id.oc_text_row_edit)
        editPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // the entered price is kept on the row under oc_tag_data
                if (StringUtils.isNullOrEmpty(editPrice.priceText)) {
                    // Clearing the field removes the stored price, so the row counts as unchanged
                    // again.
                    row.setTag(R.id.oc_tag_data, null)
                } else {
                    row.setTag(R.id.oc_tag_data, editPrice.price)
                }
                // The action button is checked again after every edit and stays enabled only while
                // some row differs from its current price.
                findViewById<OcActionBar>(R.id.actionBar).setActionRightEnabled(hasChangedPrices())
            }
        })
        // The watcher and both scans cast this tag back by type to tell item rows from modifier
        // rows.
        row.tag = item ?: modOpt
        return row
    }

    /**
     * Returns true at the first row whose typed price differs from its current price. compareTo
     * ignores scale, so typing 10.00 for a price of 10 is not a change, and rows left empty are
     * skipped.
     */
    private fun hasChangedPrices(): Boolean {
        for (row in rowViews) {
            if (row.tag == null) {
                continue
            }

            if (row.getTag(R.id.oc_tag_data) == null) {
                continue
            }

            if (row.tag is ItemPriceChangedData &&
                (row.tag as ItemPriceChangedData).cartItem.cartItemPrice.price.compareTo(row.getTag(R.id.oc_tag_data) as BigDecimal) != 0
            ) {
                return true
            }

            if (row.tag is ModifierOptionPriceChangedData &&
                (row.tag as ModifierOptionPriceChangedData).cartItemModifierOption.unitPrice.compareTo(
                    row.getTag(
                        R.id.oc_tag_data
                    ) as BigDecimal
                ) != 0
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Only enabled items are shown, keyed by itemId. Two enabled cart lines with the same itemId
     * become one panel with the later line kept, and their modifier options merge under that
     * itemId, keyed by modOptionClientId.
     */
    private fun buildItemRows() {
        if (cartItems.isNullOrEmpty()) return

        val enabledItemModifiers = HashMap<String, HashMap<String, ModifierOption>>()
        val cartItemsMap = HashMap<String, CartItem>()
        for (cartItem in cartItems!!) {
            if (cartItem.enabled) {
                cartItemsMap[cartItem.itemId] = cartItem

                val cartItemModifierOptions = cartItem.enabledModifierOptions
                if (!cartItemModifierOptions.isNullOrEmpty()) {
                    if (enabledItemModifiers[cartItem.itemId] == null) {
                        enabledItemModifiers[cartItem.itemId] = hashMapOf()
                    }
                    for (cartModifierOption in cartItem.enabledModifierOptions) {
                        enabledItemModifiers[cartItem.itemId]!![cartModifierOption.modOptionClientId] = cartModifierOption
                    }
                }
            }
        }

        // Panels follow the HashMap's iteration order, not the cart order.
        for (cartItem in cartItemsMap.values) {
            val group = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.oc_bg_white_round_corner_panel)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = ContextCompat.getDrawable(this@UpdateItemPriceActivity, R.drawable.oc_line_divider)
            }

            val wrapped = ItemPriceChangedData()
            wrapped.cartItem = cartItem

            createRow(wrapped, null)?.apply {
                group.addView(this)
                rowViews.add(this)
            }

            val modifiers = enabledItemModifiers[cartItem.itemId]
            if (!modifiers.isNullOrEmpty()) {
                // Modifier rows are sorted by set name and then by option name, below their item's
                // row.
                for (modifierOption in modifiers.values.toMutableList()
                    .sortedWith(compareBy({ it.modSetName }, { it.modOptionName }))) {
                    val wrappedModOpt = ModifierOptionPriceChangedData()
                    wrappedModOpt.cartItemModifierOption = modifierOption
                    // The row title joins set and option, for example Size - Large.
                    wrappedModOpt.modifierName = modifierOption.modSetName + " - " + modifierOption.modOptionName

                    createRow(null, wrappedModOpt)?.apply {
                        group.addView(this)
                        rowViews.add(this)
                    }
                }
            }

            val groupParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A top margin of 10 dp converted to pixels; at density 2.0 this gives 20 px.
            groupParam.topMargin = (10 * resources.displayMetrics.density).toInt()
            findViewById<LinearLayout>(R.id.priceListContainer).addView(group, groupParam)
        }
    }

    /**
     * Needs the layout with actionBar and priceListContainer already set. Rows are appended on
     * each call, so calling it a second time adds every row again.
     */
    fun init() {
        findViewById<OcActionBar>(R.id.actionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                val changedItemPrices = mutableListOf<ItemPriceChangedData>()
                val changedModOptPrices = mutableListOf<ModifierOptionPriceChangedData>()
                // Repeats the test in hasChangedPrices, but also writes the typed value into
                // newPrice on the wrapped data and collects it.
                for (row in rowViews) {
                    if (row.tag == null) {
                        continue
                    }

                    if (row.getTag(R.id.oc_tag_data) == null) {
                        continue
                    }

                    if (row.tag is ItemPriceChangedData &&
                        (row.tag as ItemPriceChangedData).cartItem.cartItemPrice.price.compareTo(row.getTag(R.id.oc_tag_data) as BigDecimal) != 0
                    ) {
                        (row.tag as ItemPriceChangedData).apply {
                            newPrice = row.getTag(R.id.oc_tag_data) as BigDecimal
                            changedItemPrices.add(this)
                        }
                    }

                    if (row.tag is ModifierOptionPriceChangedData &&
                        (row.tag as ModifierOptionPriceChangedData).cartItemModifierOption.unitPrice.compareTo(row.getTag(R.id.oc_tag_data) as BigDecimal) != 0
                    ) {
                        (row.tag as ModifierOptionPriceChangedData).apply {
                            newPrice = row.getTag(R.id.oc_tag_data) as BigDecimal
                            changedModOptPrices.add(this)
                        }
                    }
                }

                // If no price differs, the click does nothing and the screen stays open.
                if (changedItemPrices.isNotEmpty() || changedModOptPrices.isNotEmpty()) {
                    val result = CartValidationResult()
                        .apply {
                            rejectReasons = arrayListOf(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_WRONG_MENU.id)
                            priceUpdatedItems = changedItemPrices
                            priceUpdatedModOpts = changedModOptPrices
                        }
                    val intent = Intent().also {
                        it.putExtra("EXTRA_REJECT_REASON", result)
                    }
                    // The caller gets the result under EXTRA_REJECT_REASON, with only the
                    // wrong-menu reason and the changed items and options.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            // Back navigation closes the screen without setting a result.
            override fun onNavClick() = finish()
        })
        // Stays disabled until an edit makes some price differ.
        findViewById<OcActionBar>(R.id.actionBar).setActionRightEnabled(false)
        buildItemRows()
    }
}
