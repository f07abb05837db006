/*
 * Connects eight lateinit tasks to a CartView. Each public method starts one task and forwards its
 * results to the view. Errors are only logged, so the view is never told of a failure. All eight
 * tasks must be assigned before any method or unsubscribe2 runs, or property access throws.
 * monitorTakeAwayOrderNoUpdate calls fetchTakeAwayOrderNo again on every event.
 * monitorViewTypeUpdate also starts or stops the view's ad updates.
 */
package app.zendevo

import app.cart.task.DateCountTask
import app.common.Logger2
import app.taltavan.ZendeVoChargeInfoItem
import app.zendevo.task2.MonitorChargeInfoUpdateTask
import app.membership.query.MembershipByIdTask
import app.model.holder.CartHolder
import app.monitor2.MonitorOrderMemberDataUpdateTask
import app.monitor2.MonitorStagingCartUpdateTask
import app.monitor2.MonitorTakeAwayOrderNoUpdateTask
import app.monitor2.MonitorViewTypeUpdateTask
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.zenrorix.usecase.LoadSettingTask
import app.report.SessionState
import app.report.TimeUtils
import app.wrappers.IntegerCounter
import app.wrappers.IntegerValue
import app.wrappers.OrderMemberData
import address.selection.CompactSetting
import app.member.model.MemberAccountInfo
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import rx.Subscriber
import java.math.BigDecimal
import java.util.Date

class ZendeVoBillPresenter(view: CartView) : BasePresenter<CartView?>(view) {
    /**
     * Touches all eight lateinit tasks, so it throws if any was never assigned. The base cleanup
     * runs last.
     */
    override fun unsubscribe2() {
        monitorStagingCartUpdateTask.unsubscribe()
        monitorTakeAwayOrderNoUpdateTask.unsubscribe()
        getTakeAwayOrderNoTask.unsubscribe()
        loadMemberInfoTask.unsubscribe()
        monitorOrderMemberDataUpdateTask.unsubscribe()
        monitorChargeInfoUpdateTask.unsubscribe()
        monitorViewTypeUpdateTask.unsubscribe()
        loadSettingTask.unsubscribe()
        super.unsubscribe2()
    }

    fun fetchTakeAwayOrderNo() {
        // The date is set on the shared task just before it runs, so the count is for the current
        // time.
        getTakeAwayOrderNoTask.setDate(Date(TimeUtils.currentTimeMillis()))
        getTakeAwayOrderNoTask.executeWithUnsubscribe(object : Subscriber<Int?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.error(TAG + "getTakeAwayOrderNoTask failed: " + e + ".message")
            }

            override fun onNext(integer: Int?) {
                Logger2.warnFormat(TAG, " current order: $integer")
                if (integer != null) {
                    // The displayed code combines the session's group id with the count, and the
                    // raw number is passed too. A null count shows nothing.
                    val orderNoStr: String = CommonHelper.formatTicketCode(SessionState.getGroupId(), integer)
                    view.showTakeAwayOrderNo(orderNoStr, integer)
                }
            }
        }, true)
    }

    fun loadMemberInfo(memberId: Long) {
        // The task is shared, so a second call replaces the member id before running again.
        loadMemberInfoTask.setMemberId(memberId)
        loadMemberInfoTask.executeWithUnsubscribe(object : Subscriber<MemberAccountInfo?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "loadMemberInfo failed: " + e?.message)
            }

            override fun onNext(memberAccountInfo: MemberAccountInfo?) {
                view.setMemberInfoData(memberAccountInfo)
            }
        }, true)
    }

    fun monitorStagingCartUpdate() {
        Logger2.warnFormat(TAG, "monitorStagingCartUpdateTask")
        monitorStagingCartUpdateTask.executeWithUnsubscribe(object : ProgressSubscriber2<CartHolder?>() {
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorStagingCartUpdateTask failed: " + e?.message)
            }

            override fun onNext(cartHolder: CartHolder?) {
                Logger2.warnFormat(TAG, "monitorStagingCartUpdateTask success, " + this@ZendeVoBillPresenter)
                // A null holder forwards null data to the view.
                view.showItemDetails(cartHolder?.data)
            }
        }, true)
    }

    fun loadSetting() {
        loadSettingTask.executeWithUnsubscribe(object : ProgressSubscriber2<CompactSetting?>() {
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "loadSetting failed: " + e?.message)
            }

            override fun onNext(setting : CompactSetting?) {
                view.applyMembershipSetting(setting)
            }
        }, true)
    }

    fun monitorChargeInfoUpdate() {
        // The payload is forwarded as is, and a null event gives the view null.
        monitorChargeInfoUpdateTask.execute(object : Subscriber<ZendeVoChargeInfoItem?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "updateMemberDiscountDataAndTotalData failed: " + e?.message)
            }

            override fun onNext(zendeVoChargeInfoUpdateEvent: ZendeVoChargeInfoItem?) {
                view.showChargeInfo(zendeVoChargeInfoUpdateEvent?.data)
            }
        })
    }

    fun monitorOrderMemberDataUpdate() {
        monitorOrderMemberDataUpdateTask.executeWithUnsubscribe(object : Subscriber<OrderMemberData?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "updateMemberDiscountDataAndTotalData failed: " + e?.message)
            }

            override fun onNext(orderMemberDataUpdateEvent: OrderMemberData?) {
                val orderMemberData = orderMemberDataUpdateEvent?.data
                // Nothing is shown without data. The discount needs a non-null total, but member
                // discount and points are shown whenever data exists.
                if(orderMemberData != null) {
                    val totalAmount: BigDecimal? = orderMemberData.getTotalAmount()
                    if(totalAmount != null) {
                        view.showDiscount(totalAmount)
                    }
                    view.showMemberDiscount(orderMemberData)
                    view.showMemberPoints(orderMemberData)
                }
            }
        }, true)
    }

    fun monitorTakeAwayOrderNoUpdate() {
        monitorTakeAwayOrderNoUpdateTask.executeWithUnsubscribe(object : ProgressSubscriber2<IntegerCounter?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorTakeAwayOrderNoUpdateTask failed: " + e?.message)
            }

            override fun onNext(zendeVoOrderNoUpdateEvent: IntegerCounter?) {
                Logger2.warnFormat(TAG, "monitorTakeAwayOrderNoUpdateTask success")
                // The event's counter is ignored, and the current number is fetched again.
                fetchTakeAwayOrderNo()
            }
        }, true)
    }

    fun monitorViewTypeUpdate() {
        monitorViewTypeUpdateTask.executeWithUnsubscribe(object : ProgressSubscriber2<IntegerValue>() {
            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorViewTypeUpdateTask failed: " + e?.message)
            }

            override fun onNext(zendeVoViewUpdateEvent: IntegerValue) {
                Logger2.warnFormat(TAG, "monitorViewTypeUpdateTask success, " + zendeVoViewUpdateEvent.data)
                view.showViewType(zendeVoViewUpdateEvent.data)
                val viewType = zendeVoViewUpdateEvent.data
                // CHARGE and BILL are checked separately; other view types only update the
                // view type.
                if (viewType == ZendeVoViewType.CHARGE.id) {
                    view.stopAdUpdate()
                }
                // For example, a CHARGE id stops ad updates and a BILL id starts them. Any other
                // id only changes the view type.
                if (viewType == ZendeVoViewType.BILL.id) {
                    view.startAdUpdate()
                }
            }
        }, true)
    }

    /**
     * Casts the base presenter's view to CartView. The cast throws if that view is null or of
     * another type.
     */
    private val view : CartView
        get() {
            return (this as BasePresenter<*>).view as CartView
        }

    /**
     * These fields are assigned from outside after construction. None has a default.
     */
    lateinit var monitorStagingCartUpdateTask: MonitorStagingCartUpdateTask
    lateinit var monitorTakeAwayOrderNoUpdateTask: MonitorTakeAwayOrderNoUpdateTask
    lateinit var getTakeAwayOrderNoTask: DateCountTask
    lateinit var loadMemberInfoTask: MembershipByIdTask
    lateinit var monitorOrderMemberDataUpdateTask: MonitorOrderMemberDataUpdateTask
    lateinit var monitorChargeInfoUpdateTask: MonitorChargeInfoUpdateTask
    lateinit var monitorViewTypeUpdateTask: MonitorViewTypeUpdateTask
    lateinit var loadSettingTask: LoadSettingTask

    companion object {
        private const val TAG = "ZendeVoBillPresenter"
    }
}
