/*
 * Reloads the shared StagingCart from the stored cart with the same clientId, recalculates its
 * totals, then announces the result on the event bus. For each cart the repository emits,
 * staging-only state is cleared before loadFrom, CartTotalsUseCase runs once on the loaded cart,
 * and its first result is posted as a CartHolder, followed by the active discount ids and an
 * IdSetHolder with null.
 */
package app.printing

import app.cart3.CartRepository
import app.cart.pricing.CartTotalsUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.model.holder.IdSetHolder
import app.model.holder.TagSetHolder
import app.task.BaseTask
import cartdiscount.DiscountHelper
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class LoadCartTask(
    private val mEventBus: EventBus,
    private val mStagingCart: StagingCart,
    private val calculateCartFeeTask: CartTotalsUseCase,
    private val cartDataStore: CartRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<StagingCart?>(batchExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(): Observable<StagingCart?> {
        return cartDataStore.getById(mStagingCart.clientId)
            .map { cart: Cart? ->
                mStagingCart.clearNewNote()
                // Staged items, extra fees and member are cleared before loadFrom, so none of the
                // earlier staged values remain unless loadFrom sets them again.
                mStagingCart.discardStagingItems()
                mStagingCart.stagingExtraFees = null
                mStagingCart.stagingMember = null
                mStagingCart.loadFrom(cart)
                mStagingCart
            }
            .flatMap { stagingCart ->
                calculateCartFeeTask.setStagingCart(stagingCart)
                // take(1) completes after the first totals result, so each loaded cart yields one
                // emission even if the totals use case keeps emitting.
                calculateCartFeeTask.execute().take(1)
            }.doOnNext { stagingCart: StagingCart? ->
                mEventBus.post(CartHolder(stagingCart))
                // Discount ids are read from mStagingCart, the instance the map step filled, not
                // from the cart the totals step emitted.
                val activeDiscountIds = DiscountHelper.getActiveDiscountIds(mStagingCart)
                mEventBus.post(TagSetHolder(activeDiscountIds))
                mEventBus.post(IdSetHolder(null))
            }
    }
}
