/*
 * Loads one cart item and its discount data and pairs them as CartItemAndDiscountData; setCartId
 * and setCartFilter must be called before the observable is built.
 */
package app.cart.task

import app.cart.ui.DiscountedItemsLoader
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.StringUtils
import app.task.BaseTask
import rx.Observable

class LoadCartTask(private val loadCartItemTask: CartItemTask,
                   private val loadCartDiscountTask: DiscountedItemsLoader, batchExecutor: BackgroundExecutor,
                   postExecutionThread: SchedulerProvider) : BaseTask<CartItemAndDiscountData>(batchExecutor, postExecutionThread) {
    private var cartId: String? = null
    private var cartFilter: String? = null

    override fun buildUseCaseObservable(): Observable<CartItemAndDiscountData> {
        // A null or empty cartId leaves the item task's group id unchanged, while the filter is
        // always passed on, even when it is null.
        if (!StringUtils.isEmpty(cartId)) {
            loadCartItemTask.setGroupClientId(cartId)
        }
        loadCartItemTask.setItemClientId(cartFilter)
        return loadCartItemTask.buildObservable()
                .concatMap { cartItem ->
                    if (cartItem == null) {
                        // When no item is found, the result is a pair of nulls and no discount
                        // lookup is made.
                        return@concatMap Observable.just(CartItemAndDiscountData(null, null))
                    }

                    loadCartDiscountTask.setCart(cartItem)
                    loadCartDiscountTask.setCategoryId(cartItem.categoryId)
                    // A failing discount lookup becomes null, so the item is still emitted, with
                    // no discount data.
                    loadCartDiscountTask.buildObservable()
                            .onErrorReturn{ null }
                            .map { CartItemAndDiscountData(cartItem, it) }
                }
    }

    fun setCartId(cartId: String?) {
        this.cartId = cartId
    }

    fun setCartFilter(cartFilter: String?) {
        this.cartFilter = cartFilter
    }
}
