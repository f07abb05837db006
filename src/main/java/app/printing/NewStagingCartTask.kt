/*
 * Resets the shared StagingCart and announces the empty cart on the event bus by posting a
 * CartHolder built from it, then its active discount ids, then an IdSetHolder with null. The work
 * sits inside fromCallable, so nothing happens until the observable is subscribed.
 * createNewStagingCart subscribes straight away instead of going through BaseTask.
 */
package app.printing

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.log5.Logger3
import app.model.holder.CartHolder
import app.model.holder.IdSetHolder
import app.model.holder.TagSetHolder
import app.task.BaseTask
import cartdiscount.DiscountHelper
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class NewStagingCartTask(
    private val mEventBus: EventBus,
    private val mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<StagingCart?>(
    batchExecutor,
    postExecutionThread
) {
    private val taskName = "NewStagingCartTask"

    public override fun buildUseCaseObservable(): Observable<StagingCart?> {
        Logger3.log(taskName, "buildUseCaseObservable")
        return Observable.fromCallable {
            mStagingCart.reset()
            mEventBus.post(CartHolder(StagingCart(mStagingCart)))
            val activeDiscountIds = DiscountHelper.getActiveDiscountIds(mStagingCart)
            mEventBus.post(TagSetHolder(activeDiscountIds))
            mEventBus.post(IdSetHolder(null))
            mStagingCart
        }
    }

    /**
     * Starts the new staging cart right away, on the calling thread.
     */
    fun createNewStagingCart() {
        // The emitted cart is ignored, and any error is only logged, so a failure does not reach
        // the caller.
        buildUseCaseObservable().subscribe({ }, { e -> Logger3.log(taskName, "createNewStagingCart failed: " + e) })
    }
}
