/*
 * Fetches the QR code URL for the cart id set through setCartId and stores it on the staging cart.
 * For each URL emitted, it also posts a CartHolder to the cache. setCartId should be called before
 * the observable is built.
 */
package app.cart.task

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.SchedulerProvider
import app.executor.UiExecutor
import app.model.holder.CartHolder
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class UpdateCartQrCodeTask(
    private val cartDataStore: CartRepository,
    eventBus: EventBus,
    private val stagingCart: StagingCart,
    executor: UiExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<String>(eventBus, executor, postExecutionThread) {

    private var cartId: String? = null

    override fun buildUseCaseObservable(): Observable<String> {
        // A null cartId is passed to getCartQrCodeUrl as it is.
        return cartDataStore.getCartQrCodeUrl(cartId)
            .doOnNext { applyQrCodeUrl(this, it) }
    }

    fun setCartId(cartId: String?) {
        this.cartId = cartId
    }

    private fun applyQrCodeUrl(
        task: UpdateCartQrCodeTask,
        qrCodeUrl: String?
    ) {
        task.stagingCart.qrCodeUrl = qrCodeUrl
        // Posts a new StagingCart built from the updated one, so the cache sees the URL from this
        // emission.
        task.cache.post(CartHolder(StagingCart(task.stagingCart)))
    }
}
