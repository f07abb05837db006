/*
 * Connects five injected tasks to the query view. Fee calculation takes a redemption amount and
 * shows the computed total. Member loading shows the member's account info. Cart monitoring passes
 * each cart event to a CartUpdateListener. Point-rule monitoring dismisses the view when it emits
 * true. Every task is a lateinit field, so it must be assigned before any method that uses it
 * runs, including unsubscribe2. The fee and member subscribers have empty onError handlers, so a
 * failure leaves the view unchanged.
 */
package app.cart5

import app.cart.task.CartEventUseCase
import app.membership.query.CartFeeTask
import app.membership.query.ConfigChangedFlag
import app.membership.query.MembershipByIdTask
import app.member.model.MemberAccountInfo
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.printing.NewStagingCartTask
import java.math.BigDecimal
import rx.Subscriber

/**
 * Cart Presenter.
 * Manages cart fee calculation, member loading and cart update monitoring.
 */
class CartPresenter(view: QueryView) : BasePresenter<app.cart5.QueryView>(view) {

    /**
     * Clean up all subscriptions.
     */
    override fun unsubscribe2() {
        // This releases every task after the base cleanup. Any task field that is still unassigned
        // throws here, because reading a lateinit field before it is set fails.
        super.unsubscribe2()
        mCalculateCartFeeTask.unsubscribe()
        mNewStagingCartTask.unsubscribe()
        mLoadMemberInfoTask.unsubscribe()
        mMonitorCartUpdateTask.unsubscribe()
        mMonitorPointRuleUpdateTask.unsubscribe()
    }

    lateinit var mCalculateCartFeeTask: CartFeeTask
    /**
     * Public so that CartUpdateListener can post messages to the same view.
     */
    val queryView = view

    /**
     * Apply redemption and calculate cart fee.
     */
    fun applyRedemption(redemption: BigDecimal) {
        // The amount is stored on the task before execute is called, so this run uses this
        // redemption. Each emitted total is sent to showAmount.
        mCalculateCartFeeTask.setFee(redemption)
        mCalculateCartFeeTask.execute(object : Subscriber<BigDecimal>() {
            override fun onNext(t: BigDecimal) {
                view.showAmount(t)
            }

            override fun onError(e: Throwable?) {}
            override fun onCompleted() {}
        })
    }

    lateinit var mLoadMemberInfoTask: MembershipByIdTask

    /**
     * Load member information.
     */
    fun loadMember(memberId: Long) {
        mLoadMemberInfoTask.setMemberId(memberId)
        mLoadMemberInfoTask.executeWithUnsubscribe(object : Subscriber<MemberAccountInfo>() {
            override fun onNext(b: MemberAccountInfo?) {
                view.showQuery(b)
            }

            override fun onError(e: Throwable) {}
            override fun onCompleted() {}
        }, true)
    }

    lateinit var mNewStagingCartTask: NewStagingCartTask

    /**
     * Refresh the staging cart.
     */
    fun refreshStagingCart() {
        mNewStagingCartTask.resubscribe(true)
    }

    lateinit var mMonitorCartUpdateTask: CartEventUseCase

    /**
     * Start monitoring cart for changes from other devices.
     */
    fun monitorCart(cartId: String) {
        // Each call subscribes a new listener that is bound to cartId. stopMonitoringCart ends
        // this subscription by unsubscribing the task.
        mMonitorCartUpdateTask.execute(CartUpdateListener(cartId, this))
    }

    lateinit var mMonitorPointRuleUpdateTask: app.membership.query.ConfigChangedFlag

    /**
     * Monitor for point rule changes.
     */
    fun monitorPointRules() {
        // Only a true emission dismisses the view. A false emission leaves it open.
        mMonitorPointRuleUpdateTask.execute(object : ProgressSubscriber2<Boolean>() {
            override fun onNext(b: Boolean) {
                if (b) {
                    view.dismiss()
                }
            }
        })
    }

    /**
     * Stop monitoring cart (cleanup).
     */
    fun stopMonitoringCart() {
        mMonitorCartUpdateTask.unsubscribe()
    }
}
