/*
 * Stamps a first-issue bill time on a stored cart, but only when the cart has none yet. The cart
 * comes from the key given to setKey and the time from setFirstIssueBillTime, so both setters must
 * run before the observable is built. A stamped cart is pushed to the CartView, or else validated
 * and saved, and a cart UPDATE event is posted; every other case emits false.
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

class FirstIssueTimeUpdate(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {
    private var key: String? = ""
    private var firstIssueBillTime: Long = 0
    override fun buildUseCaseObservable(): Observable<Boolean?> {
        return cartDataStore.getById(key).flatMap { cart ->
            if (cart != null) {
                var extraData = cart.extraData
                val firstIssueBillTime1 = if (extraData == null) null else extraData.firstIssueBillTime
                // A stored time of zero counts as unset, so a cart holding 0 is overwritten, while
                // any nonzero time is kept and the chain emits false.
                if (extraData == null || firstIssueBillTime1 == null || firstIssueBillTime1 == 0L) {
                    if (extraData == null) extraData = Cart.ExtraData()
                    extraData.firstIssueBillTime = firstIssueBillTime
                    cart.extraData = extraData
                    return@flatMap if (cartDataStore is CartView) {
                        (cartDataStore as CartView).refreshCarts(listOf(cart)).map<Boolean?> { carts ->
                            eventBus.post(CartEvent(CartEvent.CartAction.UPDATE, listOf(cart)))
                            true
                        }
                    } else {
                        // A false from validateCarts leads to saveCart and an emitted true; a true
                        // passes straight through, and in both cases the event below is posted.
                        cartDataStore.validateCarts(listOf(cart)).flatMap { result ->
                            if (!result) cartDataStore.saveCart(cart).map { savedCart -> true } else Observable.just(
                                result
                            )
                        }.doOnNext{ result ->
                            eventBus.post(
                                CartEvent(
                                    CartEvent.CartAction.UPDATE,
                                    listOf(cart)
                                )
                            )
                        }
                    }
                }
            }
            // Reached for a null cart or for a cart that already has a time.
            Observable.just(false)
        }
    }

    fun setKey(key: String?) {
        this.key = key
    }

    fun setFirstIssueBillTime(firstIssueBillTime: Long) {
        this.firstIssueBillTime = firstIssueBillTime
    }
}
