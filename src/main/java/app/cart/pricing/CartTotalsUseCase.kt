/*
 * Works out the totals a staging cart shows (discounts, included and added taxes, service charge,
 * extra fees, rounding and grand total) and then posts the cart's active discount ids and
 * extra-fee ids. Callers set a cart with setStagingCart and may add a manual discount, then
 * subscribe to buildObservable. That loads tax info and settings, passes the result through
 * calculateCartTotals, and finally runs updateCartSetEvents. The companion functions read and
 * write the instance's stagingCart and manualDiscount fields, so those must be set before the
 * observable runs.
 */
package app.cart.pricing

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.model.holder.IdSetHolder
import app.model.holder.TagSetHolder
import app.order.task.TaxSettingUseCase
import app.payment3.addFormatted
import app.payment3.divideScale20
import app.payment3.formatDisplayCurrency2
import app.payment3.subtractFormatted
import tax.model.Tax
import app.task.ProvidedTask
import app.util.Pair2
import cartdiscount.CartExtraFeeHelper
import cartdiscount.DiscountHelper
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType
import rx.Observable
import rx.functions.Func1
import java.math.BigDecimal

/**
 * Runs as a ProvidedTask that emits the recalculated cart, or null when no cart has been set.
 */
class CartTotalsUseCase(
    eventBus: EventBus,
    private val mLoadTaxInfoAndSettingTask: TaxSettingUseCase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<StagingCart?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * The cart whose display fields get overwritten. It is also the value emitted, not the
     * internal copy made during calculation.
     */
    private var stagingCart: StagingCart? = null
    /**
     * Redemption amount handed to applyRedemption; null when none has been set for the current
     * cart.
     */
    private var manualDiscount: BigDecimal? = null

    /**
     * The map lambda ignores its input and passes the stagingCart field, so events are posted even
     * on the null path.
     */
    public override fun buildObservable(): Observable<StagingCart?> {
        return buildWithoutPostEvent2()
            .map(Func1<StagingCart?, StagingCart?> { updateCartSetEvents(this, stagingCart) })
    }

    /**
     * Does the calculation without posting the id sets, returning a single null when no cart is
     * set.
     */
    fun buildWithoutPostEvent2(): Observable<StagingCart?> {
        val stagingCart = this.stagingCart
        if (stagingCart == null) {
            return Observable.just(null)
        }

        // The notify flag is set on the tax task each time, before loading.
        mLoadTaxInfoAndSettingTask.setWithNotify(true)

        return mLoadTaxInfoAndSettingTask.loadTaxAndSettings()
            .map(Func1<Pair2<*, *>, StagingCart?> { calculateCartTotals(stagingCart, this, it) })
    }

    fun setStagingCart(stagingCart: StagingCart) {
        this.stagingCart = stagingCart
        // A new cart clears any earlier manual discount so it does not carry over.
        this.manualDiscount = null
    }

    fun setManualDiscount(value: BigDecimal) {
        this.manualDiscount = value
    }

    companion object {
        private fun calculateCartTotals(
            stagingCart: StagingCart,
            cartManager: CartTotalsUseCase,
            taxResult: Pair2<*, *>
        ): StagingCart? {
            // The first element of the pair must be a TaxInfo, or this cast throws.
            val taxInfo = taxResult.first as TaxInfo

            val cart = copyWithTotals(stagingCart)
            val items = cart.cartItems
            val itemTotalPrices = itemTotalPrices(items)

            // Gross sales is the sum of every item total.
            var grossSales = BigDecimal.ZERO
            for (amount in itemTotalPrices.values) {
                grossSales = addFormatted(grossSales, amount)
            }

            val itemPercentages = HashMap<String, BigDecimal>()
            // Skipped when gross is zero or negative, so the division never sees a zero divisor.
            // For example, a fixed discount of 20 on gross 200 stores 0.1 under the discount's
            // clientId.
            if (grossSales.compareTo(BigDecimal.ZERO) > 0) {
                val fixedDiscounts = ArrayList<CartDiscount>()
                for (discount in cart.subItems) {
                    if (discount.discountType == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                        fixedDiscounts.add(discount)
                    }
                }

                for (discount in fixedDiscounts) {
                    val percentage = divideScale20(discount.value, grossSales)
                    itemPercentages.put(discount.clientId, percentage)
                }
            }

            val discounts = calculateDiscounts(
                items,
                itemTotalPrices,
                cart.priceDiscountUsageList,
                itemPercentages,
                cart.subItems
            )
            // Copies the item totals into a fresh map before itemTotalPrices is passed on, so the
            // map stored on the cart is a separate object.
            val itemAmountForRedeemMap = HashMap<String?, BigDecimal?>()
            for (entry in itemTotalPrices.entries) {
                itemAmountForRedeemMap.put(entry.key, entry.value)
            }

            val redemptionDiscount = applyRedemption(itemTotalPrices, cartManager.manualDiscount)
            val includedTaxes = calculateTaxes(itemTotalPrices, taxInfo.includedTaxList, taxInfo)

            var serviceCharge: TaxAmount? = null
            // A service charge exists only for dine-in. Otherwise it stays null, which feeds the
            // branch below.
            if (stagingCart.dineType == DineType.DINE_IN.id) {
                serviceCharge = calculateServiceCharge(itemTotalPrices, taxInfo)
            }
            val extraFees = calculateExtraFees(itemTotalPrices, stagingCart.activeExtraFees)

            // Added taxes are worked out over both the added and the included tax lists.
            val addedTaxes = calculateAddedTaxes(
                itemTotalPrices,
                taxInfo.addedTaxList + taxInfo.includedTaxList,
                taxInfo
            )

            var includedTaxesFluid = includedTaxes
            var addedTaxesFluid = addedTaxes
            // Without service charge and extra fees, only price-add taxes are counted and no included tax
            if (serviceCharge == null && extraFees.isEmpty()) {
                val addPriceTaxes = ArrayList<TaxAmount>()
                for (amount in addedTaxesFluid) {
                    if (amount.tax.priceType == TaxPriceType.PRICE_ADD) {
                        addPriceTaxes.add(amount)
                    }
                }

                includedTaxesFluid = emptyList()
                addedTaxesFluid = addPriceTaxes
            }

            var discountTotal = BigDecimal.ZERO
            for (discount in discounts) {
                discountTotal = addFormatted(discountTotal, discount.amount)
            }
            // Redemption is added with plain add, not with addFormatted.
            discountTotal = discountTotal.add(redemptionDiscount)

            val serviceChargeValue = serviceCharge?.amount ?: BigDecimal.ZERO

            var extraFeeTotal = BigDecimal.ZERO
            for (fee in extraFees) {
                extraFeeTotal = addFormatted(extraFeeTotal, fee.amount)
            }

            var includedTaxTotal = BigDecimal.ZERO
            for (amount in includedTaxesFluid) {
                includedTaxTotal = addFormatted(includedTaxTotal, amount.amount)
            }

            var addedTaxTotal = BigDecimal.ZERO
            for (amount in addedTaxesFluid) {
                addedTaxTotal = addFormatted(addedTaxTotal, amount.amount)
            }

            val roundingZero = BigDecimal.ZERO

            // Discounts are shown as a negative amount (zero minus the total), and included tax is
            // negated the same way.
            stagingCart.discountsDisplay = formatDisplayCurrency2(subtractFormatted(roundingZero, discountTotal))
            stagingCart.includedTaxDisplay = formatDisplayCurrency2(includedTaxTotal).negate()
            stagingCart.addedTaxDisplay = formatDisplayCurrency2(addedTaxTotal)
            stagingCart.addedServiceChargeDisplay = formatDisplayCurrency2(serviceChargeValue)
            stagingCart.extraFeeDisplay = formatDisplayCurrency2(extraFeeTotal)

            // Total is gross − discounts − included tax + extra fees + service charge + added tax.
            // For example, 100 − 10 − 0 + 5 + 0 + 7 gives 102.
            stagingCart.totalDisplay = formatDisplayCurrency2(
                addFormatted(
                    addFormatted(
                        addFormatted(subtractFormatted(subtractFormatted(grossSales, discountTotal), includedTaxTotal), extraFeeTotal),
                        serviceChargeValue
                    ),
                    addedTaxTotal
                )
            )

            // Rounding is whatever the rounded total differs from the sum of the rounded parts
            val displayTotal = formatDisplayCurrency2(grossSales)
            // The discount and included-tax displays are already negative, so adding them
            // subtracts, mirroring the total's formula but on formatted parts.
            val summed = addFormatted(
                addFormatted(
                    addFormatted(
                        addFormatted(addFormatted(displayTotal, stagingCart.discountsDisplay), stagingCart.includedTaxDisplay),
                        stagingCart.extraFeeDisplay
                    ),
                    stagingCart.addedServiceChargeDisplay
                ),
                stagingCart.addedTaxDisplay
            )

            // If the total formats to 102.00 while the formatted parts sum to 101.99, rounding
            // shows 0.01.
            stagingCart.roundingDisplay = formatDisplayCurrency2(subtractFormatted(stagingCart.totalDisplay, summed))
            stagingCart.extraFeeAppliedList = extraFees

            // VAT counts as applied once any cart item matches at least one VAT tax. The loop
            // stops at the first match, and a null item list leaves it false.
            var isVatApplied = false
            val vatTaxes = ArrayList<Tax>()
            for (tax in taxInfo.includedTaxList + taxInfo.addedTaxList) {
                if (tax.isVat) {
                    vatTaxes.add(tax)
                }
            }

            if (items != null) {
                for (item in items) {
                    val taxesForItem = filterTaxesForItem(item.itemId, vatTaxes)
                    val amount = taxesForItem.size > 0
                    if (amount) {
                        isVatApplied = true
                        break
                    }
                }
            }
            stagingCart.isVatApplied = isVatApplied
            stagingCart.itemAmountForRedeemMap = itemAmountForRedeemMap

            // Returns the field rather than the local parameter. The display fields were written
            // onto the parameter.
            return cartManager.stagingCart
        }

        /**
         * Posts the active discount ids as a TagSetHolder and the extra-fee ids as an IdSetHolder,
         * then returns the cart unchanged.
         */
        private fun updateCartSetEvents(
            cartManager: CartTotalsUseCase,
            stagingCart: StagingCart?
        ): StagingCart? {
            val activeDiscountIds = DiscountHelper.getActiveDiscountIds(stagingCart)
            cartManager.cache.post(TagSetHolder(activeDiscountIds))

            val extraFeeIds = CartExtraFeeHelper.getExtraFeeIds(stagingCart)
            cartManager.cache.post(IdSetHolder(extraFeeIds))

            return stagingCart
        }
    }
}
