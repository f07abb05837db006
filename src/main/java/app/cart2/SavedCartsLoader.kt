/*
 * Loads the grouped cart lists, trims them to the saved carts other than the staged one, and
 * returns them with a cart built from the staging cart; no key left in the result has an empty or
 * null list.
 */
package app.cart2

import app.cart.task.LoadAndTransformCartListTask
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import rx.Observable

class SavedCartsLoader(
    private val stagingCart: StagingCart,
    private val loadTask: LoadAndTransformCartListTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<SavedCarts?>(batchExecutor, postExecutionThread) {
    override fun buildUseCaseObservable(): Observable<SavedCarts?> {
        val cartId = stagingCart.clientId
        return loadTask.loadCarts(false).map<SavedCarts?> { map ->
            val emptyKeys = ArrayList<String?>()
            if (map != null) for (key in map.keys) {
                val carts = map.get(key)
                val iterator = carts?.iterator()
                while (iterator?.hasNext() == true) {
                    val cart = iterator.next()
                    // drop the current cart and carts that belong to a delivery provider
                    if (cartId != cart.clientId && cart.provider == DeliveryProvider.DELIVERY_PROVIDER_NA.id) continue
                    // Removing through the list's own iterator changes the loaded lists in place.
                    // For example, a group holding the current cart, a cart with the NA provider
                    // and a cart with another provider keeps only the NA one.
                    iterator.remove()
                }
                if (map.get(key) == null || map.get(key)?.isEmpty() == true) emptyKeys.add(key)
            }
            // Keys are removed only after the key loop ends, because removing from a HashMap while
            // iterating its key set throws ConcurrentModificationException.
            for (key in emptyKeys) {
                map?.remove(key)
            }
            SavedCarts(map, Cart(stagingCart))
        }
    }
}
