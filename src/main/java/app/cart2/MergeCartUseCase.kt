/*
 * Moves the in-memory staging cart's items into another saved cart, chosen by id, and then saves
 * both carts. The target is loaded and checked first. Copies of the staging items are then
 * renumbered, given the target's active percentage discounts and appended to the target. Totals
 * are recomputed through CartTotalsUseCase and copied onto the target. Only after updateCarts
 * succeeds is the staging cart reset and a CartHolder posted. setTargetCartId must be called
 * before the task runs.
 */
package app.cart2

import app.cart.pricing.CartTotalsUseCase
import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.log5.Logger3
import app.grid.model.StagingMenuData
import app.model.holder.CartHolder
import app.report.OrderBuilder
import app.report.StringUtils
import app.report.SessionState
import app.task.BaseTask
import cartdiscount.DiscountHelper
import com.ixtefen.android.ocha.domain.exception.ClientException
import com.ixtefen.android.ocha.domain.interactor.bill.task.MergeFailedExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class MergeCartUseCase(
    private val stagingCart: StagingCart,
    private val cartDataStore: CartRepository,
    private val stagingMenuData: StagingMenuData,
    private val cartFeeTask: CartTotalsUseCase,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<MergeResult>(batchExecutor, postExecutionThread) {

    /**
     * Read once when the observable is built. A null or empty id, or the staging cart's own id,
     * ends in MergeFailedExpcetion.
     */
    private var targetCartId: String? = null
    private val TAG: String = "MergeBillTask"

    override fun buildUseCaseObservable(): Observable<MergeResult> {
        Logger3.debug(TAG, "buildUseCaseObservable")
        val id = targetCartId
        if (!StringUtils.isEmpty(id) && !id.equals(stagingCart.clientId)) {
            return cartDataStore.getCart(id)
                .flatMap { cart -> onTargetCartLoaded(id, this, cart) }
        }
        return Observable.error(MergeFailedExpcetion("Can't merge with invalid target cart id: $id stage cart: ${stagingCart.clientId}"))
    }

    fun setTargetCartId(targetCartId: String?) {
        this.targetCartId = targetCartId
    }

    private fun onTargetCartLoaded(targetCartId: String?, useCase: MergeCartUseCase, cart: Cart?): Observable<MergeResult> {
        if (cart == null) {
            return Observable.error(MergeFailedExpcetion("Can't merge with not exist target cart id: $targetCartId "))
        }

        // Enabled lines on both carts are counted, and the limit is inclusive: 100 + 28 = 128
        // merges, while 100 + 29 fails with code 9000.
        if (cart.countEnabledItems() + useCase.stagingCart.countEnabledItems() > 128L) {
            return Observable.error(ClientException(
                    9000,
                    "Too many item lines in the cart. Please separate the carts if you have more than 128 item lines."))
        }

        // The target is stamped with values from SessionState, and they are saved with it later.
        cart.deviceId = SessionState.getCompanyId()
        cart.uid = SessionState.getShopId()
        cart.appType = SessionState.getApplicationType().id

        val webPartItems = ArrayList<CartItem>()
        for (item in OrderBuilder.mergeStagingItems(useCase.stagingCart)) {
            // Each copy is pointed at the target cart and has its percentage discount usages
            // cleared. The target's active percentage discounts are re-applied further down.
            val cartItem = CartItem.copyItem(item).apply {
                cartId = cart.clientId
                percentageDiscountUsages?.clear()
            }
            webPartItems.add(cartItem)
        }

        if (webPartItems.isEmpty())
            return Observable.error(ClientException(
                    9003,
                    "Can't merge with EMPTY cart items from current cart."))

        var maxSequence = 1
        for (item in cart.cartItems) {
            val sequence = item.sequence
            if (sequence > maxSequence)
                maxSequence = sequence
        }

        for (item in webPartItems) {
            maxSequence += 1
            item.sequence = maxSequence
            item.percentageDiscountUsages?.clear()
        }

        // Only the target's enabled cart discounts are indexed, keyed by clientId. A usage that
        // points to a disabled or absent discount is skipped by the continue below.
        val cartSubDiscountMap = HashMap<String, CartDiscount>()
        val subs = cart.subItems
        if (subs != null) {
            for (discount in subs) {
                if (discount.enabled)
                    cartSubDiscountMap[discount.clientId] = discount
            }
        }

        val percentageDiscountUsageList = cart.percentDiscountUsageList
        if (percentageDiscountUsageList != null) {
            val cartSubDiscountIds = ArrayList<String>()
            // Collects the target's usages that are both active and enabled. Each one is then
            // looked up in the menu discounts by discountId and activated for the new items.
            for (usage in percentageDiscountUsageList) {
                if (usage.isActive && usage.enabled) {
                    cartSubDiscountIds.add(usage.cartDiscountId)
                }
            }
            if (!cartSubDiscountIds.isEmpty()) {
                for (cartSubDiscountId in cartSubDiscountIds) {
                    val cartDiscount = cartSubDiscountMap[cartSubDiscountId] ?: continue
                    val discountId = cartDiscount.discountId
                    val discount = useCase.stagingMenuData.discounts[discountId]
                    DiscountHelper.activateUsageForItems(cartSubDiscountId, discount, webPartItems)
                }
            }
        }

        // The items must be appended before totals are computed, because the StagingCart given to
        // the totals task is loaded from this merged cart. setStagingCart has to be called before
        // buildWithoutPostEvent2.
        cart.cartItems.addAll(webPartItems)
        val cartTotals = useCase.cartFeeTask
        val totalsCart = StagingCart().apply { loadFrom(cart) }
        cartTotals.setStagingCart(totalsCart)
        return cartTotals.buildWithoutPostEvent2()
                .take(1)
                .map { totals -> copyFeeDisplays(cart, totals!!) }
                .flatMap { updatedCart -> saveMergedCarts(useCase, cart, updatedCart) }
    }

    /**
     * Returns the same cart it was given, so saveMergedCarts receives the target twice.
     * totalDisplay ends up equal to totals.totalDisplay, by way of totalPrice.
     */
    private fun copyFeeDisplays(cart: Cart, totals: StagingCart): Cart {
        cart.totalPrice = totals.totalDisplay
        cart.totalDisplay = cart.totalPrice
        cart.includedTaxDisplay = totals.includedTaxDisplay
        cart.addedTaxDisplay = totals.addedTaxDisplay
        cart.addedServiceChargeDisplay = totals.addedServiceChargeDisplay
        cart.discountsDisplay = totals.discountsDisplay
        cart.roundingDisplay = totals.roundingDisplay
        return cart
    }

    /**
     * The staging cart becomes a disabled Cart, and both it and the target get status 1. They are
     * written together in one updateCarts call, with the staging copy first.
     */
    private fun saveMergedCarts(useCase: MergeCartUseCase, targetCart: Cart, calculatedCart: Cart): Observable<MergeResult> {
        val newCart = Cart(useCase.stagingCart)
        val updateCarts = ArrayList<Cart>()
        newCart.enabled = false
        newCart.setStatus(1)
        updateCarts.add(newCart)
        targetCart.setStatus(1)
        updateCarts.add(targetCart)
        return useCase.cartDataStore.updateCarts(updateCarts)
                .take(1)
                .map { savedCarts: List<Cart> ->
                    buildMergeResult(useCase, newCart, targetCart, savedCarts)
                }
    }

    /**
     * Runs only after updateCarts has emitted, so a failed save leaves the staging cart as it was.
     * The posted CartHolder wraps a StagingCart built from the reset one. The result pairs the
     * disabled cart with the target.
     */
    private fun buildMergeResult(useCase: MergeCartUseCase, calculatedCart: Cart, targetCart: Cart, carts: List<Cart>): MergeResult {
        useCase.stagingCart.reset()
        useCase.eventBus.post(CartHolder(StagingCart(useCase.stagingCart)))
        return MergeResult(calculatedCart, targetCart)
    }
}
