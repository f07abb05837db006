/*
 * Computes a staging cart's display total for a given manual discount through CartTotalsUseCase
 * and emits it as one BigDecimal. The use case is configured with the cart and the discount each
 * time the observable is built.
 */
package app.membership.query

import app.cart.pricing.CartTotalsUseCase
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable
import java.math.BigDecimal

class CartFeeTask(private val stagingCart: StagingCart, private val calculateCartFeeTask: CartTotalsUseCase, batchExecutor: BackgroundExecutor,
                  postExecutionThread: SchedulerProvider) : BaseTask<BigDecimal>(batchExecutor, postExecutionThread) {

    /**
     * Stays zero until setFee is called, so by default the total is computed with a zero manual
     * discount.
     */
    private var fee = BigDecimal.ZERO

    override fun buildObservable(): Observable<BigDecimal> {
        with(calculateCartFeeTask) {
            setStagingCart(stagingCart)
            setManualDiscount(fee)
        }

        // Only the first result is used. The non-null assertion throws if the use case emits null,
        // and that error reaches the subscriber.
        return calculateCartFeeTask.buildWithoutPostEvent2()
                .take(1)
                .map { extractTotalDisplay(it!!) }
    }

    private fun extractTotalDisplay(cart: StagingCart): BigDecimal {
        return cart.totalDisplay
    }

    fun setFee(fee: BigDecimal) {
        this.fee = fee
    }
}
