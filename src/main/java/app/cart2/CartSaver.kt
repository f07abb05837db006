/*
 * Looks up one cart by the key given to setKey. When that cart exists and the repository is also a
 * CartView, the cart is refreshed in the view, true is emitted and a cart UPDATE event is posted.
 * Otherwise the result of the repository's validateCarts is emitted. The key is read when
 * buildUseCaseObservable runs, so setKey comes first.
 */
package app.cart2

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.CartView
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import rx.Observable

class CartSaver(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {
    private var key: String? = ""
    override fun buildUseCaseObservable(): Observable<Boolean?> {
        return cartDataStore.getById(key).flatMap<Boolean?> (
            fun (cart: Cart?): Observable<Boolean?>? {
                // A null cart or a repository that is not a view takes the validateCarts path,
                // with the same single-element list.
                return if (cart != null && cartDataStore is CartView) {
                    (cartDataStore as CartView).refreshCarts(listOf(cart)).map<Boolean?> { carts -> true }
                        .doOnNext{ eventBus.post(
                            CartEvent(
                                CartEvent.CartAction.UPDATE,
                                listOf(cart)
                            )
                        ) }
                } else {
                    cartDataStore.validateCarts(listOf(cart))
                }
            }
        )
    }

    fun setKey(key: String?) {
        this.key = key
    }
}
