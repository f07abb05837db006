/*
 * Moves a staging cart to another table. It builds a CartGroup holding a Cart made straight from
 * the staging cart and a copy that carries the new table number. setNewTableNo must be called
 * before the observable is built, because the number is captured at that moment. copyStagingCart
 * turns staging items into numbered cart items and fills in the total, note and customer count.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.StringUtils
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable
import java.util.Collections

class ChangeTableTask(
    private val mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<CartGroup>(batchExecutor, postExecutionThread) {

    /**
     * -1 means no table number has been set, and buildMovedCart rejects it.
     */
    private var newTableNo = -1

    override fun buildUseCaseObservable(): Observable<CartGroup> {
        // Observable.just captures newTableNo when the observable is built, so a later
        // setNewTableNo does not affect a stream that already exists.
        return Observable.just(newTableNo)
            .map { newTableNumber: Int -> buildMovedCart(this, newTableNumber) }
    }

    fun setNewTableNo(newTableNo: Int) {
        this.newTableNo = newTableNo
    }

    companion object {
        private fun buildMovedCart(
            task: ChangeTableTask,
            newTableNumber: Int
        ): CartGroup {
            // Any number of zero or below, including the unset -1, reaches the subscriber as a
            // stream error.
            if (newTableNumber <= 0) {
                throw RuntimeException("Can't move to table 0")
            }
            val oriCart: Cart = Cart(task.mStagingCart)
            val newCart: Cart = task.copyStagingCart(task.mStagingCart)
            newCart.tableNumber = newTableNumber
            // The list is immutable and holds only the moved cart.
            val carts: List<Cart> = Collections.singletonList(newCart)
            return CartGroup(carts, newCart, oriCart)
        }
    }

    /** Builds a Cart from the staging cart, numbering its items and linking items and discounts to the cart. */
    private fun copyStagingCart(stagingCart: StagingCart): Cart {
        val cart = Cart(stagingCart)
        if (!stagingCart.stagingItems.isNullOrEmpty()) {
            cart.cartItems.addAll(stagingCart.stagingItems)
        }
        var sequence = 1
        cart.cartItems?.let { items ->
            items.forEach {
                it.cartId = cart.clientId
                // Sequence numbers follow list order and start at 1, so three items get 1, 2 and
                // 3.
                it.sequence = sequence++
            }

            cart.subItems.forEach {
                it.cartId = cart.clientId
            }
        }

        cart.totalPrice = stagingCart.totalDisplay

        // newNote takes priority whenever it is non-null, even when it is an empty string.
        if (stagingCart.newNote != null) {
            cart.note = stagingCart.newNote
        } else {
            cart.note = stagingCart.note
        }

        if (!StringUtils.isEmpty(stagingCart.newCustomerCount)) {
            // Blank text skips this step. Non-numeric text makes toInt throw
            // NumberFormatException.
            cart.customerCount = stagingCart.newCustomerCount.toInt()
        }
        return cart
    }
}
