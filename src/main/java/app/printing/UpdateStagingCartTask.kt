/*
 * Sets a customer count and a note on one shared staging cart as a background task. Callers call
 * setCustomerNo and setNote before the task runs. buildUseCaseObservable reads both fields and
 * passes them to applyCustomerNo. That method changes the cart, posts a CartHolder on the event
 * bus, and emits the cart. With a count of zero or less it emits null and nothing is changed.
 */
package app.printing

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class UpdateStagingCartTask(
    mEventBus: EventBus,
    mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<StagingCart?>(batchExecutor, postExecutionThread) {
    private val eventBus = mEventBus
    private val stagingCart: StagingCart = mStagingCart
    private var customerNo: Int = 0
    private var note: String = ""

    companion object {
        // A non-positive customer count leaves the cart untouched
        private fun applyCustomerNo(task: UpdateStagingCartTask, fnote: String, customerNo: Int): StagingCart? {
            if (customerNo <= 0) {
                return null
            }

            task.stagingCart.setNewNote(fnote)
            task.stagingCart.customerCount = customerNo
            // Subscribers get a new StagingCart built from the changed cart, not the task's own
            // field.
            task.eventBus.post(CartHolder(StagingCart(task.stagingCart)))
            return task.stagingCart
        }
    }

    override fun buildUseCaseObservable(): Observable<StagingCart?>? {
        // Both values are read when the observable is built. A setter called after that does not
        // change a run that is already built.
        val fnote = note
        return Observable.just(customerNo)
            .map { applyCustomerNo(this, fnote, it) }

    }

    fun setCustomerNo(customerNo: Int) {
        this.customerNo = customerNo
    }

    fun setNote(text: String) {
        this.note = text
    }
}
