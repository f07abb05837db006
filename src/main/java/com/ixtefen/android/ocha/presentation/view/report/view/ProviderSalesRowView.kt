/*
 * Builds a three-column horizontal row in code and fills it from one provider's figures through
 * bind. bind can be called again to reuse the same row for another provider. The companion's
 * create gives Java callers a static factory.
 */
package com.ixtefen.android.ocha.presentation.view.report.view

import address.model.EnumConfig.EnumValue
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportGroupComparison.ProviderSales

/**
 * One row of the delivery breakdown: the provider's name, its order count and its sales.
 */
class ProviderSalesRowView(context: Context) : LinearLayout(context) {

    private val nameText = OcTextView(context)
    private val countText = OcTextView(context)
    private val amountText = OcTextView(context)

    init {
        orientation = HORIZONTAL
        // With zero widths, weights 2:1:1 give the name half the row and the count and amount a
        // quarter each.
        addView(nameText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        countText.gravity = Gravity.END
        addView(countText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        amountText.gravity = Gravity.END
        addView(amountText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * The name comes from the provider list entry whose value is the provider id; without one
     * the row shows the id.
     */
    fun bind(sales: ProviderSales, providers: List<EnumValue>?) {
        val provider = providers?.firstOrNull { it.value == sales.provider }
        // Falls back to the id's text when the list is null or empty, or when no entry's value
        // matches.
        nameText.text = provider?.display ?: sales.provider.toString()
        // Formatted with the default locale's digits, with no grouping.
        countText.text = String.format("%d", sales.transactionCount)
        // The amount goes through the shared money formatter in its rounded form.
        amountText.text = MoneyFormatter.formatRounded(sales.sales)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ProviderSalesRowView = ProviderSalesRowView(context)
    }
}
