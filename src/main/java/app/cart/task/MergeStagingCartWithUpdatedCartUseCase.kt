/*
 * Keeps a staging cart in step with cart updates for as long as the observable is subscribed.
 * CartEvents from the event cache are sent through a backpressured emitter, and each one is
 * handled in turn. The handler picks the cart whose clientId matches the staging cart. On UPDATE
 * or RELOAD, a disabled cart leads to a new staging cart. Otherwise the update is merged into the
 * staging cart in place, the totals are recalculated, and a CartHolder is posted.
 * UPDATE_PRINT_COUNT only raises the printing count and posts. Any other action, or no matching
 * cart, emits null.
 */
package app.cart.task

import app.cart.pricing.CartTotalsUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.log5.Logger3
import app.model.holder.CartHolder
import app.printing.NewStagingCartTask
import app.task.ProvidedTask
import cartdiscount.DiscountHelper
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import app.grid.model.StagingMenuData
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class MergeStagingCartWithUpdatedCartUseCase(
    private val stagingCart: StagingCart,
    private val calculateCartFeeTask: CartTotalsUseCase,
    private val newStagingCartTask: NewStagingCartTask,
    private val stagingMenuData: StagingMenuData,
    eventbus: EventBus,
    executor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider) : ProvidedTask<Any>(eventbus, executor, postExecutionThread) {

    private val logTag = "MergeStagingCartWithUpdatedCartUsecase"

    override fun buildUseCaseObservable(): Observable<Any> {

        Logger3.info(logTag, "buildUseCaseObservable")
        // LATEST backpressure keeps only the newest pending event when handling falls behind. Each
        // event is then turned into its own observable by flatMap.
        return Observable.create<CartEvent>({
            subscribeToCartEvents(it)
        }, Emitter.BackpressureMode.LATEST)
            .flatMap {
                handleCartEvent(it)
            }
    }

    private fun subscribeToCartEvents(emitter: Emitter<CartEvent>) {

        // Only onNext is forwarded. Completion and errors from the cache subscription are dropped,
        // so the outer stream never ends on its own.
        val listener = object : Subscriber<CartEvent>() {

            override fun onNext(cartEvent: CartEvent) {
                emitter.onNext(cartEvent)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }
        }

        val subscription = cache.subscribe(CartEvent::class.java, listener)

        // Unsubscribing from the outer observable removes the cache listener, so events stop
        // reaching an emitter that nobody is listening to.
        emitter.setCancellation {
            unsubscribeFromCartEvents(subscription)
        }
    }

    private fun unsubscribeFromCartEvents(subscription: Subscription) {
        cache.unsubscribe(CartEvent::class.java, subscription)
    }

    private fun handleCartEvent(cartEvent: CartEvent): Observable<*> {

        // Only the first cart with the staging cart's clientId is used. A null value list, or no
        // match, falls through to the null emission at the end.
        val cart = cartEvent.value?.firstOrNull { it.clientId == stagingCart.clientId }

        if (cart != null) {
            when (cartEvent.action) {

                CartEvent.CartAction.UPDATE, CartEvent.CartAction.RELOAD -> {

                    if (!cart.enabled) {
                        Logger3.info(logTag, "staging cart is disabled, create new staging cart")
                        return newStagingCartTask
                            .buildUseCaseObservable()
                            .take(1)
                    } else {
                        Logger3.info(logTag, "staging cart is enabled, merge with updated cart")

                        val stagingCartMerged = mergeCart(stagingCart, cart)

                        // The merged cart is handed to the totals task first, so that the build
                        // below works on it.
                        calculateCartFeeTask.setStagingCart(stagingCartMerged)

                        return calculateCartFeeTask
                            .buildObservable()
                            .take(1)
                            .map<Any> { t -> postStagingCartUpdate(stagingCartMerged, t) }
                    }
                }

                CartEvent.CartAction.UPDATE_PRINT_COUNT -> {

                    Logger3.info(logTag, "staging cart printing count updated, update cart")

                    stagingCart.run {
                        // The count only moves up. A local 2 with an incoming 3 becomes 3, while a
                        // local 4 with an incoming 3 stays 4.
                        if (printingCount < cart.printingCount) {
                            printingCount = cart.printingCount
                        }
                    }

                    cache.post(CartHolder(StagingCart(stagingCart)))

                    return Observable.just(stagingCart)
                }

                else -> {
                }
            }
        }

        // Emitting null, rather than an error, keeps the outer stream alive for the next event.
        return Observable.just(null)
    }

    private fun postStagingCartUpdate(stagingCart: StagingCart, t: Any?) {

        cache.post(CartHolder(StagingCart(stagingCart)))
    }

    /**
     * Every entry in the first list is kept. Entries from the second list are added only if their
     * clientId is not already in the first. For example, a first list [A, B] and a second list [B,
     * C] give [A, B, C], using the first list's B. The result is never null.
     */
    private fun mergeCartItems(deviceList: List<CartDiscount>?, backendList: List<CartDiscount>?): List<CartDiscount>? {
        val result = ArrayList<CartDiscount>()
        val deviceListClientId = HashSet<String?>()
        deviceList?.let {
            for (discount in it) {
                deviceListClientId.add(discount.clientId)
            }
        }
        deviceList?.let { result.addAll(it) }

        val serverList = backendList?.filter {
            !deviceListClientId.contains(it.clientId)
        }

        serverList?.let {
            if (it.isNotEmpty()) {
                result.addAll(serverList)
            }
        }

        return result
    }

    /**
     * Entries in the first list serve only as a lookup by clientId. The result has one entry per
     * item of the second list, in that order, so first-list items that are missing from the second
     * list are dropped.
     */
    private fun mergeStagingItems(serverList: List<CartItem>?, deviceList: List<CartItem>?): ArrayList<CartItem> {
        val backendItemMap = HashMap<String, CartItem>()
        serverList?.forEach {

            backendItemMap[it.clientId] = it

        }
        val result: ArrayList<CartItem> = ArrayList()
        deviceList?.forEach { deviceStagingItem ->

            val backEndStatus = backendItemMap[deviceStagingItem.clientId]

            // A matching first-list entry that is disabled replaces the second-list item as it is,
            // and none of the adjustments below apply to it.
            if (backEndStatus != null && !backEndStatus.enabled) {

                result.add(backEndStatus)

                return@forEach
            }

            // The item's own usages come first, and usages from the matching entry are added only
            // for cartDiscountIds not already present.
            deviceStagingItem.percentageDiscountUsages = mergeDiscountUsages(deviceStagingItem.percentageDiscountUsages, backEndStatus?.percentageDiscountUsages)

            // With a quantity of 5 and a matching returnedQuantity of 2, the result is a
            // returnedQuantity of 2 and a quantity of 3. With a quantity of 2 and 2 returned,
            // nothing changes, because the test is strict.
            if (backEndStatus != null && backEndStatus.returnedQuantity > 0) {
                if (deviceStagingItem.quantity > backEndStatus.returnedQuantity) {
                    deviceStagingItem.returnedQuantity = backEndStatus.returnedQuantity
                    deviceStagingItem.quantity -= backEndStatus.returnedQuantity
                }
            }

            // A backend weight change, seen as initialWeight differing from weight, overrides the
            // device weight; initialWeight is then reset so the change is not applied twice.
            if (backEndStatus != null && backEndStatus.initialWeight != backEndStatus.weight) {
                deviceStagingItem.weight = backEndStatus.weight
            }
            deviceStagingItem.initialWeight = deviceStagingItem.weight

            result.add(deviceStagingItem)

        }

        return result
    }

    /**
     * First-list usages all stay. A second-list usage is added only if its cartDiscountId is
     * absent from the first list, and a null first list adds all of the second.
     */
    private fun mergeDiscountUsages(deviceDiscountList: List<DiscountUsage>?, serverDiscountList: List<DiscountUsage>?): ArrayList<DiscountUsage> {

        val result: ArrayList<DiscountUsage> = ArrayList<DiscountUsage>()

        val deviceDiscountMap = deviceDiscountList?.associateBy { it.cartDiscountId }

        deviceDiscountList?.run {
            result.addAll(this)
        }

        serverDiscountList?.forEach {

            val mutableMap = deviceDiscountMap?.containsKey(it.cartDiscountId) ?: false

            if (!mutableMap) {
                result.add(it)
            }

        }

        return result
    }

    /**
     * A null cart, or one with a different clientId, returns deviceCart untouched. Otherwise
     * deviceCart is changed in place and returned.
     */
    private fun mergeCart(deviceCart: StagingCart, backendCart: Cart?): StagingCart {

        if (backendCart == null || backendCart.clientId != deviceCart.clientId) {
            return deviceCart
        }

        deviceCart.mergeDiscounts(backendCart)

        // current local active status
        val activeDiscountDevice = HashMap<String, Boolean>()
        // These snapshots are taken before the usage lists are merged below, so the loop further
        // down can compare the earlier device and backend activity for each discount.
        deviceCart.percentDiscountUsageList?.run {
            forEach {
                activeDiscountDevice[it.cartDiscountId] = it.isActive
            }
        }

        // discount status from back-end
        val activeDiscountServer = HashMap<String, Boolean>()
        backendCart.percentDiscountUsageList?.run {
            forEach {
                activeDiscountServer[it.cartDiscountId] = it.isActive
            }
        }

        deviceCart.also {
            it.cartItems = mergeStagingItems(it.cartItems, backendCart.cartItems)
            // The backend list is passed first, so for a cartDiscountId present on both sides the
            // backend usage is kept, and usages found only on the device are appended.
            it.percentDiscountUsageList = mergeDiscountUsages(backendCart.percentDiscountUsageList, it.percentDiscountUsageList)
            it.priceDiscountUsageList = mergeDiscountUsages(backendCart.priceDiscountUsageList, it.priceDiscountUsageList)
            it.subItems = mergeCartItems(it.subItems, backendCart.subItems)
            // Set lines and extra data come entirely from the backend cart, with no merging.
            it.cartSets = backendCart.cartSets
            it.extraData = Cart.ExtraData(backendCart.extraData)
        }

        // Sub-items are indexed by clientId, which the loop below matches against each usage's
        // cartDiscountId.
        val mapOfSubitems: HashMap<String, CartDiscount> = HashMap()
        deviceCart.subItems?.forEach {

            it?.run {

                mapOfSubitems[clientId] = it

            }
        }

        // Take discount D, inactive in the device snapshot and active on the backend: it takes the
        // first branch. The reverse case takes the second branch.
        deviceCart.percentDiscountUsageList?.forEach {

            if (it.isActive && activeDiscountServer[it.cartDiscountId] == true && activeDiscountDevice[it.cartDiscountId] != true) {

                // newly activated on the back-end: apply to the local staging items
                mapOfSubitems[it.cartDiscountId]?.let { subItem ->
                    val priceDiscount = stagingMenuData.discounts[subItem.discountId]

                    // If no sub-item matches the usage, the let block is skipped and no usages are
                    // activated.
                    DiscountHelper.activateUsageForItems(it.cartDiscountId, priceDiscount, deviceCart.stagingItems)
                }

            } else if (it.isActive && activeDiscountDevice[it.cartDiscountId] == true && activeDiscountServer[it.cartDiscountId] != true) {

                // newly activated on this device: apply to the back-end cart items
                mapOfSubitems[it.cartDiscountId]?.let { subItem ->
                    val priceDiscount = stagingMenuData.discounts[subItem.discountId]

                    DiscountHelper.activateUsageForItems(it.cartDiscountId, priceDiscount, backendCart.cartItems)
                }
            } else if (!it.isActive) {
                val cartDiscountId = it.cartDiscountId

                deviceCart.stagingItems?.forEach { stagingItem ->

                    stagingItem.percentageDiscountUsages?.forEach { discountUsage ->

                        if (discountUsage.isActive && discountUsage.cartDiscountId == cartDiscountId) {

                            discountUsage.isActive = false
                        }
                    }
                }
            }
        }

        // These fields are overwritten from the backend cart unconditionally, including when the
        // backend values are null.
        deviceCart.also {
            it.tableOrders = backendCart.tableOrders
            it.note = backendCart.note
            it.customerCount = backendCart.customerCount
            it.tableNumber = backendCart.tableNumber
            it.member = backendCart.member
        }

        return deviceCart
    }
}
