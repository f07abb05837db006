/*
 * Turns a loaded tax info and setting pair into a PaymentSummary for the pending items of
 * splitPaymentTransaction. Both lateinit fields must be set before the observable is subscribed.
 * It prices each item once, then derives discount ratios, discounts, taxes, a dine-in service
 * charge and extra fees from that price map. It appends display lines in a fixed group order, sums
 * the groups into a grand total, and writes that total back onto the collector as a side effect.
 */
package app.payment.checkout

import app.cart.pricing.AppliedDiscount
import app.cart.pricing.ExtraFeeAmount
import app.cart.pricing.TaxAmount
import app.cart.pricing.TaxInfo
import address.selection.CompactSetting
import app.cart.pricing.calculateAddedTaxes
import app.cart.pricing.calculateDiscounts
import app.cart.pricing.calculateExtraFees
import app.cart.pricing.calculateServiceCharge
import app.cart.pricing.calculateTaxes
import app.cart.pricing.calculateTotal
import app.cart.pricing.itemTotalPrices
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.task.TaxSettingUseCase
import app.payment2.PaymentCollector
import app.payment2.PaymentSummary
import app.payment3.addFormatted
import app.payment3.divideScale20
import app.payment3.multiplyFormatted
import app.payment3.subtractFormatted
import app.report.OrderBuilder
import app.task.ProvidedTask
import app.util.Pair2
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType
import rx.Observable
import tax.model.Tax
import java.math.BigDecimal

/**
 * Loads tax settings and builds a PaymentSummary for display before payment.
 *
 * Outputs a simple ordered list of (label, amount) entries — items first, then
 * each discount, tax, and extra fee as separate lines.
 */
class CheckoutSummaryUseCase(
    private val loadTaxInfoAndSettingTask: TaxSettingUseCase,
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<PaymentSummary?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException inside the observable; splitPaymentTransaction is both
     * read here and written to (totalPayable).
     */
    lateinit var stagingCart: StagingCart
    lateinit var splitPaymentTransaction: PaymentCollector

    override fun buildUseCaseObservable(): Observable<PaymentSummary?> {
        // The flag is set on the shared task before the load is built, so it applies to this load.
        loadTaxInfoAndSettingTask.setWithNotify(false)
        return loadTaxInfoAndSettingTask.loadTaxAndSettings()
            .map { buildCheckoutResult(it) }
    }

    private fun buildCheckoutResult(pair: Pair2<TaxInfo, CompactSetting>): PaymentSummary {
        val taxInfo = pair.first
        val result = PaymentSummary()
        // With no pending items, an empty summary is returned and totalPayable is left untouched.
        val pendingItems = splitPaymentTransaction.pendingItems ?: return result

        // This one price map feeds the subtotal and every calculation below, so all groups price
        // items the same way.
        val itemPriceMap = itemTotalPrices(pendingItems)

        // Subtotal = sum of item amounts only
        var subtotal = BigDecimal.ZERO
        for (price in itemPriceMap.values) {
            subtotal = subtotal.addFormatted(price)
        }

        // Ratio of each fixed-value discount to the merged order total, only when that total is positive
        val mergedOrder = OrderBuilder.mergeStagingItems(stagingCart)
        val calculatedTotal = calculateTotal(mergedOrder)

        val discountMap = HashMap<String, BigDecimal>()
        // Only a positive merged total is divided, which rules out division by zero; otherwise the
        // ratio map stays empty. For example, a fixed discount of 50 on a total of 200 maps its
        // clientId to 0.25.
        if (calculatedTotal.compareTo(BigDecimal.ZERO) > 0) {
            stagingCart.subItems
                .filter { it.discountType == DiscountType.DISCOUNT_FIXED_VALUE.id }
                .forEach { discountItem ->
                    discountMap[discountItem.clientId] =
                        discountItem.value.divideScale20(calculatedTotal)
                }
        }

        val calculatedDiscounts = calculateDiscounts(
            pendingItems,
            itemPriceMap,
            stagingCart.priceDiscountUsageList,
            discountMap,
            stagingCart.subItems
        )

        var calculatedTaxes: List<TaxAmount>
        var aggregateTaxAmount: List<TaxAmount>
        // A null first element of the pair throws a NullPointerException here.
        val includedTaxes = taxInfo!!.includedTaxList

        calculatedTaxes = calculateTaxes(itemPriceMap, includedTaxes, taxInfo)

        var calculatedServiceCharge: TaxAmount? = null
        // Leaving the charge null outside dine-in also feeds the reset check below.
        if (stagingCart.dineType == DineType.DINE_IN.id) {
            calculatedServiceCharge = calculateServiceCharge(itemPriceMap, taxInfo)
        }

        val extraFees = calculateExtraFees(itemPriceMap, stagingCart.activeExtraFees)

        val allTaxes = mutableListOf<Tax>()
        allTaxes += taxInfo.addedTaxList
        allTaxes += taxInfo.includedTaxList
        // The aggregate is computed over added and included taxes together, so an included tax can
        // appear in both lists unless the reset below filters it out.
        aggregateTaxAmount = calculateAddedTaxes(itemPriceMap, allTaxes, taxInfo)

        // Without service charge or extra fees, only price-add taxes are listed
        val shouldResetTax = calculatedServiceCharge == null && extraFees.isEmpty()
        // For a takeaway cart with no active fees, the included-tax lines are dropped and their
        // sum becomes zero, so the total only subtracts discounts and adds price-add taxes.
        if (shouldResetTax) {
            calculatedTaxes = emptyList()
            aggregateTaxAmount = aggregateTaxAmount.filter { it.tax.priceType == TaxPriceType.PRICE_ADD }
        }

        // Build simple (label, amount) entries — items first, then each discount, tax, serviceCharge, extraFee, addedTax
        for (cartItem in pendingItems) {
            // Entries keep insertion order, so this loop order is the display order.
            result.entries.add(buildCartItemLine(cartItem))
        }
        for (applied in calculatedDiscounts) {
            result.entries.add(buildDiscountLine(applied))
        }
        for (taxAmount in calculatedTaxes) {
            result.entries.add(buildTaxLine(taxAmount))
        }
        if (calculatedServiceCharge != null) {
            result.entries.add(buildTaxLine(calculatedServiceCharge))
        }
        for (applied in extraFees) {
            result.entries.add(buildExtraFeeLine(applied))
        }
        for (taxAmount in aggregateTaxAmount) {
            result.entries.add(buildTaxLine(taxAmount))
        }

        // Sum each group of amounts
        var discountSum = BigDecimal.ZERO
        // Each group sum starts at zero, so an empty group adds nothing to the total.
        for (cd in calculatedDiscounts) discountSum = discountSum.addFormatted(cd.amount)
        var themisTaxSum = BigDecimal.ZERO
        for (t in calculatedTaxes) themisTaxSum = themisTaxSum.addFormatted(t.amount)
        var platformTaxSum = BigDecimal.ZERO
        for (pt in aggregateTaxAmount) platformTaxSum = platformTaxSum.addFormatted(pt.amount)
        val serviceChargeSum = calculatedServiceCharge?.amount
            ?: BigDecimal.ZERO
        var feeSum = BigDecimal.ZERO
        for (fee in extraFees) feeSum = feeSum.addFormatted(fee.amount)

        // Payment total = subtotal − discounts − included taxes + extra fees + service charge + listed taxes
        val afterDiscount = subtotal.subtractFormatted(discountSum)
        // Worked through: subtotal 100, discounts 10, included taxes 5, fees 3, service charge 7,
        // listed taxes 2 gives 100 − 10 − 5 + 3 + 7 + 2 = 97.
        val afterInclusiveTax = afterDiscount.subtractFormatted(themisTaxSum)
        val afterFees = afterInclusiveTax.addFormatted(feeSum)
        val grandTotal = afterFees.addFormatted(serviceChargeSum).addFormatted(platformTaxSum)

        result.total = grandTotal
        // The unrounded grand total is written back to the collector as its totalPayable.
        splitPaymentTransaction.totalPayable = grandTotal

        return result
    }

    private fun buildCartItemLine(cartItem: CartItem): Pair<String, BigDecimal> {
        val name = StringBuilder(cartItem.itemName)
        name.append(cartItem.buildPriceAndModifierText())
        // A quantity of 1 or less gets no multiplier suffix.
        if (cartItem.quantity > 1) {
            name.append(" X ").append(cartItem.quantity)
        }
        // The line amount is the unit total times the quantity; for example, 30 × 2 gives 60.
        val amount = cartItem.totalPrice.multiplyFormatted(cartItem.quantity.toBigDecimal())
        return Pair(name.toString(), amount)
    }

    private fun buildDiscountLine(applied: AppliedDiscount): Pair<String, BigDecimal> {
        val label = if (applied.discount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
            "${applied.discount.name} (${formatPercentText(applied.discount.value)})"
        } else {
            applied.discount.name
        }
        // The amount is negated so the discount line reads as a deduction.
        return Pair(label, applied.amount.negate())
    }

    private fun buildExtraFeeLine(applied: ExtraFeeAmount): Pair<String, BigDecimal> {
        // formatPercentText already ends in "% ", so this label carries a trailing space.
        val label = "${applied.extraFee.text} ${formatPercentText(applied.extraFee.percent)}"
        return Pair(label, applied.amount)
    }

    private fun buildTaxLine(applied: TaxAmount): Pair<String, BigDecimal> {
        val percentagePart = formatPercentText(applied.tax.percent)
        val label = if (applied.inclusive) {
            "${applied.tax.name} $percentagePart (${splitPaymentTransaction.includedLabel})"
        } else {
            "${applied.tax.name} $percentagePart"
        }
        // Inclusive taxes are shown negative, matching their subtraction from the total.
        val amount = if (applied.inclusive) applied.amount.negate() else applied.amount
        return Pair(label, amount)
    }

    private fun formatPercentText(value: BigDecimal): String {
        // For example, 7.125 rounds to 7.13 and gives "7.13% ". The value 10 becomes 10.00, strips
        // to 1E+1, and prints as "10% ".
        val formatted = value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
        return "$formatted% "
    }
}
