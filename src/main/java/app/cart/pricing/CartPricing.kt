package app.cart.pricing

import app.payment3.addFormatted
import app.payment3.divideRounded
import app.payment3.formatCurrency2
import app.payment3.multiplyFormatted
import app.payment3.subtractFormatted
import app.report.AppLog
import app.report.DecimalConfig
import app.report.OrderBuilder
import app.report.ShopPreferences
import app.report.StringUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import tax.model.Tax
import java.math.BigDecimal

/** Copy a [StagingCart] and recompute the cart items of the copy. */
internal fun copyWithTotals(stagingCart: StagingCart): Cart {
    // The merge works on the copy, so the cart items of the StagingCart that was passed in are not
    // replaced.
    val copiedCart = StagingCart(stagingCart)
    copiedCart.cartItems = OrderBuilder.mergeStagingItems(copiedCart)
    return copiedCart
}

/**
 * Filters taxes for a specific item based on VAT-specific rules.
 *
 * When the taxes data is ready, VAT taxes are only included if they have an associated
 * itemTax for this specific item. Other tax types are always included.
 *
 * @param itemId The item ID to filter taxes for
 * @param taxes The list of all applicable taxes
 * @return Filtered list containing VAT taxes (only if matching itemTax exists) and all other tax types
 */
internal fun filterTaxesForItem(itemId: String, taxes: List<Tax>): List<Tax> {
    val result = mutableListOf<Tax>()

    // apply special tax logic for thai taxes
    if (DecimalConfig.getCurrencyCode() == "thai") {
        // For the thai currency code every tax applies to every item, whatever the VAT flag says.
        result.addAll(taxes)
        return result
    }

    // Check vat flag first - if false, skip VAT filtering and include all taxes
    val hasTaxesDataReady = ShopPreferences.getBoolean("has_taxes_data_ready", false)

    AppLog.info("[VAT] filter taxes for item. hasTaxesDataReady=${hasTaxesDataReady}.")

    for (tax in taxes) {
        when (tax.taxType) {
            // VAT taxes: only include if they have matching itemTax AND hasTaxesDataReady is true
            TaxType.VAT.id -> {
                // If hasTaxesDataReady is false, skip all VAT filtering and include the VAT tax
                if (!hasTaxesDataReady) {
                    result.add(tax)
                } else {
                    // When the data is ready, a VAT tax applies only if the item has an enabled,
                    // active itemTax for its id.
                    val matchingItemTax = tax.itemTaxes?.firstOrNull { itemTax ->
                        itemTax.enabled &&
                            itemTax.isActive &&
                            itemTax.itemCid == itemId
                    }
                    if (matchingItemTax != null) {
                        result.add(tax)
                    }
                }
            }
            // Other tax types: always include
            else -> {
                result.add(tax)
            }
        }
    }

    return result
}

/**
 * Calculate all discounts.
 *
 * Itemized (percentage) discounts are applied on each item first and aggregated per
 * CartDiscount. Cart-wide discount usages are then applied on what remains of the total.
 *
 * Both kinds of discounts are subtracted from the corresponding item taxable amounts, and
 * the applied amounts are returned as a list of AppliedDiscount.
 *
 * @param discountUsages the cart-wide discount usages
 * @param discounts the cart discounts
 */
internal fun calculateDiscounts(
    items: List<CartItem>,
    itemTaxableAmountMap: HashMap<String, BigDecimal>,
    discountUsages: List<DiscountUsage>?,
    unitPriceDiscountMap: HashMap<String, BigDecimal>,
    discounts: List<CartDiscount>?,
): List<AppliedDiscount> {
    val appliedList = mutableListOf<AppliedDiscount>()
    val discountMap = HashMap<String, CartDiscount>()
    val discountAppliedMap = HashMap<String, BigDecimal>()
    var grossItemizedDiscount = BigDecimal.ZERO
    val totalPrice = calculateTotal(items)

    // turn the list of discounts to a map of cid to discount (for easy access)
    discounts?.forEach { discount ->
        discountMap[discount.clientId] = discount
    }

    // calculate discount applied on item level
    // add the results to discountAppliedMap
    for (item in items) {
        // Items with no cartItemPrice never get itemized discounts, even if they hold percentage
        // usages.
        val itemizedDiscountUsages = if (item.cartItemPrice == null) {
            null
        } else {
            item.percentageDiscountUsages
        }
        if (itemizedDiscountUsages.isNullOrEmpty()) {
            continue
        }

        // An empty itemId is normalized to "", which is the key used to look up the taxable
        // amount.
        val itemId = if (StringUtils.isEmpty(item.itemId)) {
            ""
        } else {
            item.itemId
        }

        var finalItemPrice = item.totalPrice
        // Only enabled and active usages are applied, and the order they come out of this call
        // decides which one sees the higher price.
        val activeDiscountUsages =
            itemizedDiscountUsages.filter { it.enabled && it.isActive }.sorted()

        for (itemizedDiscount in activeDiscountUsages) {
            if (discountMap[itemizedDiscount.cartDiscountId] == null) {
                continue
            }

            val discount = discountMap[itemizedDiscount.cartDiscountId]!!
            // discountPercent is in percent, so don't forget to divide by 100
            val discountPercent = discount.value
            // The percent is applied to the price left after the earlier usages on the same item,
            // so two 10% usages on 100 give 10 and then 9, not 20.
            val discountAmount = multiplyFormatted(
                multiplyFormatted(finalItemPrice, discountPercent),
                BigDecimal.valueOf(0.01),
            )
            finalItemPrice = subtractFormatted(finalItemPrice, discountAmount)

            // at this point, finalItemPrice is after-discount item price and discountAmount is
            // how much discount has been applied on a single item
            val appliedItemDiscount = multiplyFormatted(discountAmount, BigDecimal(item.quantity))

            grossItemizedDiscount = addFormatted(grossItemizedDiscount, appliedItemDiscount)

            // if there is no discount applied yet for the CartDiscount associated to
            // this DiscountUsage, put one
            // otherwise, add up
            if (discountAppliedMap[itemizedDiscount.cartDiscountId] == null) {
                discountAppliedMap[itemizedDiscount.cartDiscountId] = appliedItemDiscount
            } else {
                discountAppliedMap[itemizedDiscount.cartDiscountId] = addFormatted(
                    discountAppliedMap[itemizedDiscount.cartDiscountId]!!,
                    appliedItemDiscount,
                )
            }

            // also, immediately subtract itemTaxable accordingly based on the discount
            if (itemTaxableAmountMap[itemId] != null) {
                // Each itemized discount lowers this item's taxable amount by its per-unit
                // discount times the quantity, so the later tax and fee steps see the discounted
                // amount; items whose id is missing from the map are left alone.
                itemTaxableAmountMap[itemId] = subtractFormatted(itemTaxableAmountMap[itemId]!!, appliedItemDiscount)
            }
        }
    }

    // remaining discount = total price - itemized discount
    var remainingDiscount = subtractFormatted(totalPrice, grossItemizedDiscount)

    if (discountUsages != null) {
        // for each eligible cart-wide discount (enabled && active)
        val activeDiscountUsages = discountUsages.filter { it.enabled && it.isActive }
        for (discountUsage in activeDiscountUsages) {
            // Usages after the cap is reached are skipped entirely and get no AppliedDiscount, not
            // even a zero one.
            if (remainingDiscount.compareTo(BigDecimal.ZERO) <= 0) {
                break
            }

            // grab the CartDiscount and its discountValue
            if (discountMap[discountUsage.cartDiscountId] == null ||
                unitPriceDiscountMap[discountUsage.cartDiscountId] == null
            ) {
                continue
            }

            val discount = discountMap[discountUsage.cartDiscountId]!!
            val discountValue = unitPriceDiscountMap[discountUsage.cartDiscountId]!!

            // scale the total price by the discount value
            val discountListAmount = multiplyFormatted(totalPrice, discountValue)

            // make sure that if remaining discount is smaller, choose that instead
            val dbDiscountAmount = if (remainingDiscount.compareTo(discountListAmount) < 0) {
                remainingDiscount
            } else {
                discountListAmount
            }

            // then create an AppliedDiscount for it to be returned by this function
            appliedList.add(AppliedDiscount(discount, dbDiscountAmount))

            // finally, also immediately subtract itemTaxable based on each item's contribution here
            var itemId: String
            var itemContribution: BigDecimal
            // Each item takes a share of the discount in proportion to its price times quantity
            // over the total; 30 of a 100 total with a discount of 10 takes 3.
            for (item in items) {
                itemId = if (StringUtils.isEmpty(item.itemId)) "" else item.itemId
                itemContribution = item.totalPrice
                // how much contribution for this item?
                // = item price * quant / total price * discount amount
                itemContribution = multiplyFormatted(
                    multiplyFormatted(itemContribution, BigDecimal(item.quantity)).divideRounded(
                        totalPrice,
                    ),
                    dbDiscountAmount,
                )
                // now subtract
                if (itemTaxableAmountMap[itemId] != null) {
                    itemTaxableAmountMap[itemId] = subtractFormatted(itemTaxableAmountMap[itemId]!!, itemContribution)
                }
            }

            // subtract remaining discount with what is applied
            remainingDiscount = subtractFormatted(remainingDiscount, dbDiscountAmount)
        }
    }

    // put itemized discount into appliedList
    for (discountId in discountAppliedMap.keys) {
        // simply create new AppliedDiscount for each available itemized discount
        val discount = discountMap[discountId]!!
        val discountAmount = discountAppliedMap[discountId]!!
        val appliedDiscount = AppliedDiscount(discount, discountAmount)

        // Itemized discounts come after all cart-wide discounts in the result, one entry per
        // CartDiscount.
        appliedList.add(appliedDiscount)
    }

    return appliedList
}

/**
 * Calculate extra fees.
 *
 * All the extra fees will be included in the returned list of ExtraFeeAmount
 *
 * @param extraFees the extra fees in the cart
 */
internal fun calculateExtraFees(itemTaxableAmountMap: HashMap<String, BigDecimal>, extraFees: List<CartExtraFee>?): List<ExtraFeeAmount> {
    // map to record the total addition given by each extra fee
    val extraFeeMap = LinkedHashMap<CartExtraFee, BigDecimal>()

    // on each itemTaxable,
    // 1) add XX% of its original amount to that itemTaxable for each extra fee
    // 2) on extraFeeMap, add the amount considering that item
    for ((itemId, itemTaxable) in itemTaxableAmountMap) {
        // With no extra fees the result is empty and the map is left unchanged.
        if (extraFees == null) {
            continue
        }

        // we apply for each extra fee here
        for (extraFee in extraFees) {
            // extraFeePercent in percent, so divide 100
            val extraFeePercent = extraFee.percent
            // The fee is a percent of the taxable amount as it was when the loop began, not
            // compounded over earlier fees on the same item.
            val extraFeeAmount = multiplyFormatted(
                multiplyFormatted(itemTaxable, extraFeePercent),
                BigDecimal.valueOf(0.01),
            )
            // add the additional fee to the item's taxable amount
            itemTaxableAmountMap[itemId] = addFormatted(itemTaxableAmountMap[itemId] ?: BigDecimal.ZERO, extraFeeAmount)

            // add the additional fee to the extra fee map
            // we use BigDecimal.ZERO as default value when the extra fee hasn't been added yet
            // otherwise, simply add
            extraFeeMap[extraFee] = addFormatted(extraFeeMap[extraFee] ?: BigDecimal.ZERO, extraFeeAmount)
        }
    }

    val resultList = mutableListOf<ExtraFeeAmount>()

    // make the result of this method aggregated over the whole cart
    for ((key, value) in extraFeeMap) {
        val extraFeeAmount = ExtraFeeAmount(key, value)
        resultList.add(extraFeeAmount)
    }

    return resultList
}

/**
 * Calculate inclusive taxes.
 *
 * The item taxable amounts are treated as already including the taxes: the tax part is
 * extracted from each item, subtracted from its taxable amount and aggregated per tax.
 *
 * @param itemTaxableAmountMap the taxable amount of each item (this will get updated)
 * @param taxes all enabled taxes
 * @param taxInfo contains whether taxes are enabled
 */
internal fun calculateTaxes(
    itemTaxableAmountMap: HashMap<String, BigDecimal>,
    taxes: List<Tax>,
    taxInfo: TaxInfo,
): List<TaxAmount> {
    // map to record the total amount for each tax
    val taxMap = LinkedHashMap<Tax, BigDecimal>()

    // no point in doing tax calculation at all if there are no taxes
    if (taxInfo.taxEnabled && taxes.isNotEmpty()) {
        // on each itemTaxable,
        // 1) subtract the tax part included in that itemTaxable
        // 2) on taxMap, add the amount considering that item
        for ((itemId, itemTaxable) in itemTaxableAmountMap) {
            // the item's taxable amount, which includes the taxes
            val noTaxPrice = itemTaxable

            // Filter taxes based on VAT rules and itemTax existence, then calculate total tax percent
            val filteredTaxes = filterTaxesForItem(itemId, taxes)
            // Several taxes on the same item add their percents into one divisor, so each tax's
            // share comes from the same tax-free base.
            var totalTaxPercent = BigDecimal.ZERO

            for (tax in filteredTaxes) {
                totalTaxPercent = addFormatted(totalTaxPercent, tax.percent)
            }

            // The price without tax will be based on the total tax percentage
            val priceDivideTax = noTaxPrice.divideRounded(
                addFormatted(BigDecimal.ONE, multiplyFormatted(totalTaxPercent, BigDecimal("0.01"))),
            )

            // The amount of a single tax is the price without tax * taxPercent
            for (tax in filteredTaxes) {
                val singleTaxAmount = multiplyFormatted(
                    multiplyFormatted(priceDivideTax, tax.percent),
                    BigDecimal("0.01"),
                )

                // we immediately subtract the item's taxable amount by singleTaxAmount here
                itemTaxableAmountMap[itemId] = subtractFormatted(itemTaxableAmountMap[itemId] ?: BigDecimal.ZERO, singleTaxAmount)

                // add the tax amount to the taxMap
                // we use BigDecimal.ZERO as default value when the tax hasn't been added yet
                // otherwise, simply add
                taxMap[tax] = addFormatted(taxMap[tax] ?: BigDecimal.ZERO, singleTaxAmount)
            }
        }
    }

    val resultList = mutableListOf<TaxAmount>()

    // make the result of this method aggregated over the whole cart
    for ((key, value) in taxMap) {
        // true marks these amounts as inclusive taxes.
        resultList.add(TaxAmount(key, true, value))
    }

    return resultList
}

/**
 * Generate a map containing (CartItem.itemId, total price) pairs.
 *
 * Only enabled items are taken into account.
 *
 * @param items the list of CartItems for map total price
 * @return the map of item id to the total price of that item
 */
internal fun itemTotalPrices(items: List<CartItem>?): HashMap<String, BigDecimal> {
    // outgoing map
    val itemPricings = HashMap<String, BigDecimal>()

    if (items == null) {
        return itemPricings
    }

    // filter out the disabled cart items
    val filteredList = items.filter { it.enabled }

    // Several cart lines with the same itemId add up under one key.
    for (cartItem in filteredList) {
        // start from zero if there is no value stored for the item yet
        val pricing = itemPricings[cartItem.itemId] ?: BigDecimal.ZERO
        // add the unit price with modifier times the quantity
        itemPricings[cartItem.itemId] =
            addFormatted(pricing, multiplyFormatted(cartItem.totalPrice, BigDecimal.valueOf(cartItem.quantity.toLong())))
    }

    return itemPricings
}

/**
 * Apply redemption the specific item pricing in the map.
 *
 * Redemption itself is literally a discount, but capped to the total of the item pricing.
 *
 * @param itemTaxableAmountMap the map containing only the total price for each of the items
 * @param redemptionValue maximal amount of redemption value
 * @return the capped redemption amount (and all pricing in itemTaxableAmountMap will be updated)
 */
internal fun applyRedemption(
    itemTaxableAmountMap: HashMap<String, BigDecimal>,
    redemptionValue: BigDecimal?,
): BigDecimal {
    if (redemptionValue == null) {
        return BigDecimal.ZERO
    }

    // get final total to know the denominator for redemption percentage distribution
    var finalTotal = BigDecimal.ZERO
    for ((_, value) in itemTaxableAmountMap) {
        finalTotal = addFormatted(finalTotal, value)
    }

    var effectiveRedemptionValue: BigDecimal = redemptionValue

    // The redemption is capped at what is left, so no item is pushed below zero.
    if (finalTotal < redemptionValue) {
        effectiveRedemptionValue = finalTotal
    }

    for ((key, value) in itemTaxableAmountMap) {
        // get the % weight distribution
        val distribution = value.divideRounded(finalTotal)
        itemTaxableAmountMap[key] = subtractFormatted(value, multiplyFormatted(distribution, effectiveRedemptionValue))
    }

    // return the final effective redemption value
    return effectiveRedemptionValue
}

/**
 * Calculate service fee (a specially-marked TaxInfo).
 *
 * @param itemTaxableAmountMap the total price for each of the itemTaxable (and this will get updated)
 * @param taxInfo contains the service fee
 * @return the total service charge, or null if there is no service fee
 */
internal fun calculateServiceCharge(
    itemTaxableAmountMap: HashMap<String, BigDecimal>,
    taxInfo: TaxInfo,
): TaxAmount? {
    // if there is no service fee to begin with, don't even waste the time to iterate
    if (!taxInfo.hasServiceFee()) {
        return null
    }

    var noTaxBill = BigDecimal.ZERO

    // on each itemTaxable,
    // 1) add XX% of itself to that itemTaxable (adding itself of course results in 1+XX% in total)
    // 2) on noTaxBill, add the amount to be charged on each item
    for ((itemId, itemTaxable) in itemTaxableAmountMap) {
        // The fee is added into the taxable amount, so taxes added after this step are also
        // charged on the service fee.
        val serviceFee = multiplyFormatted(
            multiplyFormatted(itemTaxable, taxInfo.serviceFee.percent),
            BigDecimal.valueOf(0.01),
        )
        noTaxBill = addFormatted(noTaxBill, serviceFee)
        // add up the service fee
        itemTaxableAmountMap[itemId] = addFormatted(itemTaxable, serviceFee)
    }

    // false marks the service fee as added on top of the price rather than included in it.
    return TaxAmount(taxInfo.serviceFee, false, noTaxBill)
}

/**
 * Calculate added (non-inclusive) taxes.
 *
 * @param itemTaxableAmountMap the total price for each itemTaxable (and this will get updated)
 * @param taxes all enabled taxes
 * @param taxInfo contains whether taxes are enabled
 * @return the amount added by each tax over the whole cart
 */
internal fun calculateAddedTaxes(
    itemTaxableAmountMap: HashMap<String, BigDecimal>,
    taxes: List<Tax>,
    taxInfo: TaxInfo,
): List<TaxAmount> {
    // Since one item may be charged multiple times depending on how many taxes there are,
    // a map is needed (i.e. this is the same strategy used for extra fees).
    // However, unlike extra fees, aggregation of same taxes happen here inside the following
    // itemTaxables loop
    val taxMap = LinkedHashMap<Tax, BigDecimal>()

    // no point in doing tax calculation at all if there are no taxes
    if (taxInfo.taxEnabled && taxes.isNotEmpty()) {
        for ((itemId, itemTaxable) in itemTaxableAmountMap) {
            // filter taxes for this item based on VAT rules and itemTax existence
            val targetTaxes = filterTaxesForItem(itemId, taxes)

            // apply each tax on the item's original taxable amount
            for (tax in targetTaxes) {
                // Each tax is a percent of the amount before any tax was added, so the taxes do
                // not compound: 100 with 7% and 10% gives 117.
                val taxAmount =
                    multiplyFormatted(multiplyFormatted(itemTaxable, tax.percent), BigDecimal("0.01"))
                // add the tax to the item's taxable amount
                itemTaxableAmountMap[itemId] = addFormatted(itemTaxableAmountMap[itemId] ?: BigDecimal.ZERO, taxAmount)
                // add the tax to the tax map
                taxMap[tax] = addFormatted(taxMap[tax] ?: BigDecimal.ZERO, taxAmount)
            }
        }
    }

    // make the result of this method aggregated over the whole cart
    val resultList = mutableListOf<TaxAmount>()
    for ((key, value) in taxMap) {
        // false marks these amounts as added taxes.
        resultList.add(TaxAmount(key, false, value))
    }

    return resultList
}

/**
 * Calculate sub-total (final price before discount).
 *
 * The price of each enabled item is its unit price with modifier times its quantity.
 *
 * @param items the list of CartItems
 */
internal fun calculateTotal(items: List<CartItem>?): BigDecimal {
    if (items == null) {
        return BigDecimal.ZERO
    }

    // filter out the disabled cart items
    val filteredList = items.filter { it.enabled }

    var totalPrice = BigDecimal.ZERO
    for (item in filteredList) {
        val itemPrice = item.totalPrice
        val quant = BigDecimal.valueOf(item.quantity.toLong())
        totalPrice = addFormatted(totalPrice, multiplyFormatted(itemPrice, quant))
    }
    // The sum is formatted only once at the end, with each addition going through addFormatted
    // along the way.
    return formatCurrency2(totalPrice)
}
