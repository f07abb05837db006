/*
 * Passes each ChargeState to the update task and keeps the last one, so setTotalPayable can change
 * it and send it again. Each update sets the state on the task and runs it. Results are ignored
 * and errors are only logged.
 */
package app.binding

import app.charge.contract.PaymentView
import app.common.Logger2
import app.mvp.BasePresenter
import app.zendevo.task2.ChargeInfoUpdateTask
import payment.ChargeState
import rx.Subscriber
import java.math.BigDecimal

/**
 * Sends the charge screen's state to the customer-facing dual screen, where
 * ZendeVoBillPresenter receives it through MonitorChargeInfoUpdateTask.
 * chargeInfoUpdateTask is lateinit and must be injected before any update.
 */
class ChargeZendeVoPresenter(view: PaymentView) : BasePresenter<PaymentView>(view) {
    lateinit var chargeInfoUpdateTask: ChargeInfoUpdateTask
    private var chargeState: ChargeState? = null

    override fun unsubscribe2() {
        super.unsubscribe2()
        // Also stops the task. If the lateinit task was never injected, this throws.
        chargeInfoUpdateTask.unsubscribe()
    }

    fun updateChargeInfo(state: ChargeState) {
        chargeState = state
        chargeInfoUpdateTask.setChargeInfo(state)
        chargeInfoUpdateTask.execute(object : Subscriber<ChargeState?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                Logger2.error("ChargeZendeVoPresenter", "updateChargeInfo() -> onError() -> e: $e")
            }

            override fun onNext(t: ChargeState?) {}
        })
    }

    /**
     * Writes the bill total to the record the charge screen is filling and sends the state again.
     */
    fun setTotalPayable(totalPayable: BigDecimal) {
        // Before any updateChargeInfo call no state is kept, so the total is dropped.
        val state = chargeState ?: return
        // A split payment keeps its figures in the split record, so the total goes there and not
        // into the main record.
        val info = if (state.isSplitAmount) state.splitChargeInfoData else state.chargeInfoData
        info.totalPayable = totalPayable
        updateChargeInfo(state)
    }
}
