/*
 * Builds the tax-type choices for a picker and maps between tax type ids, localized labels and
 * texts. It also answers yes/no checks about whether tax applies. The labels come from
 * AppContextProvider, so results depend on the current string resources.
 */
package app.tax2

import com.ochapos.th.R
import app.language.AppContextProvider
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import tax.model.Tax

object TaxHelper {
    @JvmStatic
    fun isTaxEnabled(): Boolean = false

    fun isTaxRequired(): Boolean = false

    @JvmStatic
    fun buildTaxOptions(existingTaxes: List<Tax>, selectedTaxId: String?): Pair<List<String>, Boolean> {
        val enabledTaxes = existingTaxes.filter { it.enabled }
        // Only the normal tax type is offered when enabled taxes exist and none of them is the selected one
        val onlyNormalTax = enabledTaxes.size >= 1 && enabledTaxes.none { it.clientId == selectedTaxId }
        val options: MutableList<String> = ArrayList()
        options.add(AppContextProvider.getString(R.string.TAX_TYPE_NORMAL))
        if (!onlyNormalTax) {
            options.add(AppContextProvider.getString(R.string.TAX_TYPE_VAT))
        }
        // The Boolean is true only when VAT was added, that is, when there is a real choice. For
        // example, enabled taxes A and B with selected id C give ([normal], false). Selecting A,
        // or having no enabled taxes, gives ([normal, VAT], true).
        return Pair(options, options.size > 1)
    }

    /**
     * The text is compared with the localized normal label at index 0 of defaultTaxTypeTexts. Any
     * other text, including an unknown one, maps to VAT.
     */
    @JvmStatic
    fun taxTypeFromText(taxTypeText: String): TaxType =
        if (taxTypeText == defaultTaxTypeTexts()[0]) TaxType.TAX_NORMAL else TaxType.VAT

    /**
     * Only the VAT id gets the VAT label. Every other id, including unknown ones, is labelled
     * normal.
     */
    @JvmStatic
    fun taxTypeLabel(taxTypeId: Int): String =
        if (taxTypeId == TaxType.VAT.id) AppContextProvider.getString(R.string.TAX_TYPE_VAT)
        else AppContextProvider.getString(R.string.TAX_TYPE_NORMAL)

    /**
     * True only for a non-null invoice whose customer tax id is non-null and non-empty.
     */
    fun hasCustomerTaxId(taxInvoice: TaxInvoice?): Boolean = !taxInvoice?.customerTaxId.isNullOrEmpty()

    @JvmStatic
    fun newStringList(): ArrayList<String> = arrayListOf()

    /**
     * The order matters here, because taxTypeFromText treats index 0 as the normal label.
     */
    @JvmStatic
    fun defaultTaxTypeTexts(): ArrayList<String> = arrayListOf(
        AppContextProvider.getString(R.string.TAX_TYPE_NORMAL),
        AppContextProvider.getString(R.string.TAX_TYPE_VAT)
    )

    @JvmStatic
    fun isTaxTextEnabled(taxTypeText: String): Boolean = false

    fun allowsTaxOnCart(hasTax: Boolean, isRefund: Boolean, taxEnabled: Boolean): Boolean = hasTax && taxEnabled

    fun isTaxApplicable(isEnabled: Boolean, isLoading: Boolean, paymentType: OrderPaymentType, hasQuote: Boolean, isQueueLedger: Boolean, isTaxExempt: Boolean): Boolean =
        isEnabled && !hasQuote && !isQueueLedger

    fun isTaxSkipped(isEnabled: Boolean, isLoading: Boolean, paymentType: OrderPaymentType, hasQuote: Boolean): Boolean = false
}
