/*
 * Reprices the current staging cart against tax settings and returns its extra-fee amounts, sorted
 * by extraFee. It runs again whenever either source emits. Pricing runs in a fixed order: item
 * base totals, fixed-value cart discount shares, discounts, taxes, a service charge for dine-in
 * only, then extra fees. Each step receives the same itemBasePriceMap built at the start. The
 * final list comes from the extra-fee step.
 */
package app.cart.task

import app.cart.pricing.ExtraFeeAmount
import app.cart.pricing.TaxInfo
import app.cart.pricing.calculateDiscounts
import app.cart.pricing.calculateExtraFees
import app.cart.pricing.calculateServiceCharge
import app.cart.pricing.calculateTaxes
import app.cart.pricing.copyWithTotals
import app.cart.pricing.itemTotalPrices
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment3.addFormatted
import app.payment3.divideScale20
import app.order.task.TaxSettingUseCase
import app.task.ProvidedTask
import app.util.Pair2
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import rx.Observable
import java.math.BigDecimal

class CalculateCartItemsTask protected constructor(eventBus: EventBus?,
                                                   batchExecutor: BackgroundExecutor?,
                                                   postExecutionThread: SchedulerProvider?,
                                                   private val loadTaxInfoAndSettingTask: TaxSettingUseCase,
                                                   private val loadStagingCartUsecase: ObserveStagingCartUsecase) : ProvidedTask<@JvmSuppressWildcards List<ExtraFeeAmount>>(eventBus, batchExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(): Observable<List<ExtraFeeAmount>> {
        // combineLatest waits until both the tax settings and the staging cart have emitted once.
        // After that, any later emission from either source recomputes the list with the latest
        // value of the other.
        return Observable.combineLatest(
                loadTaxInfoAndSettingTask.loadTaxAndSettings(),
                loadStagingCartUsecase.buildObservable()) { taxInfo, stagingCart ->
            buildSortedCartItems(this, taxInfo, stagingCart)
        }
    }

    /**
     * Only the first element of the pair is used, and it is cast to TaxInfo, so any other type
     * there throws ClassCastException. A null staging cart fails at the !! assertion. Either
     * failure ends the stream with an error.
     */
    private fun buildSortedCartItems(
        task: CalculateCartItemsTask,
        taxInfoPair: Pair2<*, *>,
        stagingCart: StagingCart?
    ): List<ExtraFeeAmount> =
        (taxInfoPair.first as TaxInfo).let { taxInfo ->
            task.calculateCartItems(stagingCart!!, taxInfo).sortedBy { it.extraFee }
        }

    private fun calculateCartItems(stagingCart: StagingCart, taxInfo: TaxInfo): List<ExtraFeeAmount> {

        // copyWithTotals builds the Cart whose items, sub-items and price discount usages feed the
        // discount step.
        var cart: Cart = copyWithTotals(stagingCart)

        // base price of cart item
        val itemBasePriceMap = itemTotalPrices(cart.cartItems)

        // total prices
        var totalBasePrice: BigDecimal = BigDecimal.ZERO
        // Sums the per-item base prices, so items priced 40 and 60 give a totalBasePrice of 100.
        itemBasePriceMap.forEach {
            totalBasePrice = totalBasePrice.addFormatted(it.value)
        }

        val cartDiscountOntotalPriceProportions: HashMap<String, BigDecimal> = HashMap<String, BigDecimal>()
        // This guard avoids dividing by zero. An empty cart, or one whose items all total zero,
        // leaves the proportion map empty.
        if (totalBasePrice > BigDecimal.ZERO) {
            cart.subItems.filter { it.discountType == DiscountType.DISCOUNT_FIXED_VALUE.id }.forEach {
                // Each fixed-value cart discount is stored as its share of the base total, keyed
                // by clientId. For example, a discount of 10 on a total of 100 stores 0.1. A
                // repeated clientId keeps the last value put.
                cartDiscountOntotalPriceProportions.put(it.clientId, it.value.divideScale20(totalBasePrice))
            }
        }

        // calculate discount
        calculateDiscounts(
                cart.cartItems,
                itemBasePriceMap,
                cart.priceDiscountUsageList,
                cartDiscountOntotalPriceProportions,
                cart.subItems)

        // calculate tax
        calculateTaxes(itemBasePriceMap, taxInfo.includedTaxList, taxInfo)

        // service charge amount
        if (stagingCart.dineType == DineType.DINE_IN.id) {
            // Only the DINE_IN dine type gets a service charge; every other dine type skips this
            // step.
            calculateServiceCharge(itemBasePriceMap, taxInfo)
        }

        // The extra fees come from the staging cart's activeExtraFees, not from the copied cart.
        return calculateExtraFees(itemBasePriceMap, stagingCart.activeExtraFees)
    }

}
