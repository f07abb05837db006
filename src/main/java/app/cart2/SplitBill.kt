/*
 * Splits the selected items out of the staged cart into a new cart, reprices both carts, and
 * stores them together. The selected quantities come from setSelectedItems and are keyed by item
 * clientId. The stored copy of the staged cart is loaded and its items are divided; the shared
 * cartFeeTask prices the new cart and then the reduced old one; and updateCarts writes both carts.
 * On success the staged cart is reset, a CartHolder is posted, and a SplitResult pairs the old and
 * new carts; invalid input ends the stream with SplitFailedExpcetion.
 */
package app.cart2

import app.cart.pricing.CartTotalsUseCase
import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.bill.task.SplitFailedExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class SplitBill(
    private val stagingCart: StagingCart,
    private val cartDataStore: CartRepository,
    private val cartFeeTask: CartTotalsUseCase,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<SplitResult?>(batchExecutor, postExecutionThread) {
    /**
     * Maps item clientId to the quantity to move; it must be set before building, because a null
     * or empty map makes the split fail.
     */
    private var selectedItems: MutableMap<String?, Int?>? = null
    override fun buildUseCaseObservable(): Observable<SplitResult?> {
        return Observable.just(selectedItems)
            .concatMap<SplitResult?> { selectedItems ->
                if (selectedItems.isNullOrEmpty() || stagingCart.cartItems.isNullOrEmpty()) {
                    return@concatMap Observable.error<SplitResult?>(
                        SplitFailedExpcetion(
                            "Not a valid cart or select item is empty"
                        )
                    )
                }
                cartDataStore.getById(stagingCart.clientId).concatMap<SplitResult?> (
                    fun (oldCart: Cart?): Observable<SplitResult?>? {
                        var oldCart = oldCart
                        if (oldCart == null) {
                            return Observable.error<SplitResult?>(SplitFailedExpcetion("Can't find the corresponding cart in DB"))
                        }
                        var allItemRemovedFromOldCart = true
                        val newCartItemList = ArrayList<CartItem>()
                        // Items are changed in place on the loaded old cart, so the later
                        // repricing and saving of oldCart see the reduced quantities and the
                        // disabled items.
                        for (item in oldCart!!.cartItems!!) {
                            // Disabled items are skipped and do not affect the outcome. An enabled
                            // item that is not selected stays behind, which keeps the old cart
                            // non-empty.
                            if (!(item.enabled && selectedItems.containsKey(item.clientId))) {
                                if (!item.enabled) {
                                    continue
                                }
                                allItemRemovedFromOldCart = false
                                continue
                            }
                            val selectedItemQuantity: Int = selectedItems.get(item.clientId)!!
                            // A selection at or above the item's quantity moves the whole item and
                            // disables it in the old cart. A partial selection splits it: quantity
                            // 5 with 2 selected gives a new item of 2 and leaves 3 behind. A zero
                            // or negative selection moves nothing.
                            if (selectedItemQuantity >= item.quantity) {
                                newCartItemList.add(CartItem.copyItem(item))
                                item.enabled = false
                            } else if (selectedItemQuantity > 0) {
                                val newCartItem: CartItem = CartItem.copyItem(item)
                                newCartItem.quantity = selectedItemQuantity
                                newCartItemList.add(newCartItem)
                                item.quantity = item.quantity - selectedItemQuantity
                                allItemRemovedFromOldCart = false
                            } else {
                                allItemRemovedFromOldCart = false
                            }
                        }
                        // The split is refused when nothing was moved, or when every enabled item
                        // moved in full, which would leave the old cart empty.
                        if (newCartItemList.isEmpty() || allItemRemovedFromOldCart) {
                            return Observable.error<SplitResult?>(
                                SplitFailedExpcetion(
                                    "Split bill failed with empty cart items in the new cart!! or Can't split all items from old cart"
                                )
                            )
                        }
                        // New items are renumbered 1, 2, 3 and so on, in the order they were found
                        // in the old cart.
                        var sequence = 1
                        for (item in newCartItemList) {
                            item.sequence = sequence++
                        }
                        // new cart consists of both cart attributes and items
                        val newCart: Cart = Cart.copyWithItems(oldCart, newCartItemList)
                        // calculate the actual new Cart Price
                        val newStagingCart = StagingCart()
                        newStagingCart.loadFrom(newCart)
                        // cartFeeTask holds one staging cart at a time, so the new cart must be
                        // priced before it is swapped for the old cart. The concatMap below
                        // ensures this by starting the second pricing only after the first one
                        // emits.
                        cartFeeTask.setStagingCart(newStagingCart)

                        // first pass calculation for split total bill
                        return cartFeeTask.buildWithoutPostEvent2()
                            .take(1)
                            .map<Cart?> { totalPrice ->
                                newCart.totalPrice = totalPrice!!.totalDisplay
                                newCart.totalDisplay = totalPrice.totalDisplay
                                newCart.includedTaxDisplay = totalPrice.includedTaxDisplay
                                newCart.addedTaxDisplay = totalPrice.addedTaxDisplay
                                newCart.addedServiceChargeDisplay = totalPrice.addedServiceChargeDisplay
                                newCart.discountsDisplay = totalPrice.discountsDisplay
                                newCart.roundingDisplay = totalPrice.roundingDisplay
                                newCart
                            }
                            .concatMap<Cart?> { result ->
                                val recalculateStagingCart = StagingCart()
                                // Pricing the old cart after its quantities were reduced gives the
                                // totals it keeps after the split.
                                recalculateStagingCart.loadFrom(oldCart)
                                cartFeeTask.setStagingCart(recalculateStagingCart)
                                cartFeeTask.buildWithoutPostEvent2().take(1).map { calculatedPrice ->
                                    oldCart!!.totalPrice = calculatedPrice!!.totalDisplay
                                    oldCart!!.totalDisplay = calculatedPrice.totalDisplay
                                    oldCart!!.includedTaxDisplay = calculatedPrice.includedTaxDisplay
                                    oldCart!!.addedTaxDisplay = calculatedPrice.addedTaxDisplay
                                    oldCart!!.addedServiceChargeDisplay =
                                        calculatedPrice.addedServiceChargeDisplay
                                    oldCart!!.discountsDisplay = calculatedPrice.discountsDisplay
                                    oldCart!!.roundingDisplay = calculatedPrice.roundingDisplay
                                    oldCart
                                }
                            }
                            .concatMap<SplitResult?> {
                                val updateCart: MutableList<Cart?> = ArrayList<Cart?>()

                                // Both carts get status 1 and are written in one updateCarts call,
                                // with the old cart first.
                                oldCart!!.setStatus(1)
                                updateCart.add(oldCart)

                                newCart.setStatus(1)
                                updateCart.add(newCart)

                                cartDataStore.updateCarts(updateCart).take(1)
                                    .map<SplitResult?> { receiptList ->
                                        stagingCart.reset()
                                        eventBus.post(CartHolder(StagingCart(stagingCart)))
                                        oldCart!!.setStatus(1)
                                        newCart.setStatus(1)
                                        SplitResult(oldCart!!, newCart)
                                    }
                            }
                    }
                )
            }
    }

    fun setSelectedItems(selectedItems: MutableMap<String?, Int?>?) {
        this.selectedItems = selectedItems
    }
}
