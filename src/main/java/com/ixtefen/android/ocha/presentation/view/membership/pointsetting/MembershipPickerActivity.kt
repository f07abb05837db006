/*
 * Lets the user pick one option from a list or enter a custom price, and returns the choice to the
 * caller as an activity result. The caller's values are read from the protected fields when init
 * runs. The list adapter and the custom row share one selection: picking a list row unmarks the
 * custom row, and typing a price marks the custom row and clears the list selection. The confirm
 * action stays disabled until a list row is chosen or the custom price is non-zero. Views are
 * looked up once and then reused from viewCache.
 */
package com.ixtefen.android.ocha.presentation.view.membership.pointsetting

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import java.math.BigDecimal

open class MembershipPickerActivity : EditTextHelperActivity() {

    @JvmField protected var pickerTitle: String? = null
    @JvmField protected var showCustomInput = false
    @JvmField protected var customAmountLabel: String? = null
    @JvmField protected var initialPrice: BigDecimal? = null
    /**
     * Must be non-null before the list is laid out, because getItemCount reads its size with !!.
     */
    @JvmField protected var options: ArrayList<String>? = null
    /**
     * -1 means no list row is preselected, so init marks the custom row instead.
     */
    @JvmField protected var selectedIndex: Int = -1
    private var pickerAdapter: PickerAdapter? = null
    /**
     * Holds views found by findCachedViewById, keyed by id; it is never cleared.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * True when a list row is selected, or when none is and the custom price is non-zero. For
     * example, selectedPosition -1 with a price of 0 gives false, which disables the confirm
     * action.
     */
    private fun isConfirmEnabled(): Boolean =
        pickerAdapter?.selectedPosition != -1 ||
        (pickerAdapter?.selectedPosition == -1 && (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).price.compareTo(BigDecimal.ZERO) != 0)

    open fun onDismiss() {}

    /**
     * Reached only from the action bar's action click; the navigation click finishes without
     * setting a result.
     */
    private fun confirmSelection() {
        val resultIntent = Intent().apply {
            // This is -1 when the custom row is chosen, because refreshSelectionUi and init leave
            // the adapter at -1.
            putExtra("SELECTED_OPTION", pickerAdapter?.selectedPosition)
            // The custom price is sent every time, even when a list row was chosen.
            putExtra("CUSTOM_AMOUNT", (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).price)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Runs after every text change in the price field, so editing the amount moves the selection
     * to the custom row and re-checks whether confirm is allowed.
     */
    fun refreshSelectionUi() {
        // 2131230924 is the checked icon, 2131230923 the unchecked one
        (findCachedViewById(R.id.customOptionView) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(2131230924, 0, 0, 0)
        (findCachedViewById(R.id.customOptionView) as OcTextView).isSelected = true
        // Clears the list mark and rebinds every row.
        pickerAdapter?.select(-1)
        (findCachedViewById(R.id.actionBar) as OcActionBar).setActionRightEnabled(isConfirmEnabled())
    }

    fun init() {
        (findCachedViewById(R.id.actionBar) as OcActionBar).setTitle(pickerTitle)
        (findCachedViewById(R.id.actionBar) as OcActionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {
                confirmSelection()
            }
        })
        (findCachedViewById(R.id.customOptionContainer) as LinearLayout).visibility = if (showCustomInput) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.customOptionLabel) as OcTextView).text = customAmountLabel

        (findCachedViewById(R.id.optionList) as RecyclerView).apply {
            // The adapter must exist before the select call below, since pickerAdapter?.select
            // does nothing while it is null.
            layoutManager = LinearLayoutManager(this@MembershipPickerActivity)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)

            val decoration = OcDividerItemDecoration(this@MembershipPickerActivity, 1, false)
            decoration.setDrawable(ContextCompat.getDrawable(this@MembershipPickerActivity, com.ochapos.th.R.drawable.oc_line_divider)!!)
            addItemDecoration(decoration)

            pickerAdapter = PickerAdapter()
            adapter = pickerAdapter
        }

        // Either a list row or the custom row starts out marked, never both.
        if (selectedIndex != -1) {
            pickerAdapter?.select(selectedIndex)
        } else {
            (findCachedViewById(R.id.customOptionView) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(2131230924, 0, 0, 0)
            (findCachedViewById(R.id.customOptionView) as OcTextView).isSelected = true
        }

        // The price is set before the watcher is added. If setting it changes the text, no
        // refreshSelectionUi runs, so the preselected list row from above is kept.
        initialPrice?.let {
            (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).price = it
        }

        (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // When the text has no currency symbol but has a price, the text is rewritten with the
            // symbol. That rewrite fires this method again, and the check stops it from repeating
            // once the symbol is present.
            override fun afterTextChanged(s: Editable) {
                val text = (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).text!!
                if (!text.contains(MoneyFormatter.CURRENCY_SYMBOL) && !TextUtils.isEmpty((findCachedViewById(R.id.customAmountInput) as OcPriceEditText).priceText)) {
                    (findCachedViewById(R.id.customAmountInput) as OcPriceEditText).setText(MoneyFormatter.withCurrencySymbol((findCachedViewById(R.id.customAmountInput) as OcPriceEditText).priceText))
                }
                refreshSelectionUi()
            }
        })

        (findCachedViewById(R.id.actionBar) as OcActionBar).setActionRightEnabled(isConfirmEnabled())
        loadingHelper = KeyboardHelper(this)
    }

    /**
     * A view is cached only when findViewById finds it. A missing id is looked up again on the
     * next call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Lists the options with a single-choice check mark
     */
    private inner class PickerAdapter : RecyclerView.Adapter<PickerViewHolder>() {

        /**
         * -1 means no list row is marked. Only select and the row click listener change it.
         */
        var selectedPosition = -1
            private set

        fun select(position: Int) {
            selectedPosition = position
            // Rebinds every row so the old mark is cleared and the new one is drawn.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                com.ochapos.th.R.layout.ocha_item_picker, parent, false
            )
            // The tag holds the row's position from its latest bind, so a recycled view reports
            // the position it shows now.
            view.setOnClickListener { v ->
                selectedPosition = v.tag as Int
                (findCachedViewById(R.id.actionBar) as OcActionBar).setActionRightEnabled(isConfirmEnabled())
                (findCachedViewById(R.id.customOptionView) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(2131230923, 0, 0, 0)
                (findCachedViewById(R.id.customOptionView) as OcTextView).isSelected = false
                notifyDataSetChanged()
            }
            return PickerViewHolder(view)
        }

        /**
         * Each bind resets both the mark and the tag, so recycled views carry no stale state.
         */
        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            holder.titleView.text = options?.get(position)

            if (selectedPosition == position) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131230924, 0, 0, 0)
                holder.titleView.isSelected = true
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(2131230923, 0, 0, 0)
                holder.titleView.isSelected = false
            }
            holder.itemView.tag = position
        }

        override fun getItemCount() = options?.size!!
    }

    private class PickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(com.ochapos.th.R.id.oc_text_item_title) as TextView
    }
}
