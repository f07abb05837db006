/*
 * Puts a chosen member account on the staging cart, or takes the member off it, when the task's
 * observable runs. Call setMemberAccountInfo before the observable is built, because
 * buildObservable wraps the field's value at that moment. The map step changes the shared
 * StagingCart in place and posts a new StagingCart built from it through the event bus.
 */
package app.membership.query

import app.cart3.CartRepository
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.CartMemberData
import app.member.model.MemberAccountInfo
import app.model.holder.CartHolder
import app.report.AppLog
import app.report.SessionState
import app.report.TimeUtils
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class AddOrUpdateMemberTask(private val membershipDataStore: MemberRepository, private val mEventBus: EventBus,
                            private val cartDataStore: CartRepository, private val mStagingCart: StagingCart,
                            batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<StagingCart>(batchExecutor, postExecutionThread) {

    /**
     * Null means take the member off the cart, not skip the run.
     */
    private var memberAccountInfo: MemberAccountInfo? = null

    override fun buildObservable(): Observable<StagingCart> {
        return Observable.just(memberAccountInfo)
                .map { applyMemberInfo(it) }
    }

    /**
     * A disabled account leaves the cart unchanged and posts nothing, and an enabled one replaces
     * the staging member. With null, an enabled member is replaced by a disabled copy, while a
     * missing or already disabled member is removed. So two null runs in a row first disable the
     * member and then clear it.
     */
    private fun applyMemberInfo(memberInfo: MemberAccountInfo?): StagingCart {
        if (memberInfo != null) {
            if (!memberInfo.enabled) {
                AppLog.debug("[AddOrUpdateMemberTask] can't do it as member info invalid... $memberInfo")
            } else {
                // The shop id and company id are read from SessionState when the task runs, so
                // they follow whichever session is current then.
                val memberData = CartMemberData(
                        uid = SessionState.getShopId(),
                        memberId = memberInfo.serverId,
                        clientTime = TimeUtils.currentTimeSeconds(),
                        cartCid = mStagingCart.clientId,
                        deviceId = SessionState.getCompanyId())
                mStagingCart.setStagingMember(memberData)
                // Listeners receive a new StagingCart built from the updated cart, not the
                // instance this task keeps changing.
                mEventBus.post(CartHolder(StagingCart(mStagingCart)))
            }
        } else {
            // Without member info the current cart member is disabled or cleared
            val currentMemberData = mStagingCart.stagingMember
            if (currentMemberData?.enabled == true) {
                // Stores a changed copy instead of flipping the flag on the member object already
                // held by the cart.
                val newMemberData = currentMemberData.copy().apply { enabled = false }
                mStagingCart.setStagingMember(newMemberData)
            } else {
                mStagingCart.setStagingMember(null)
            }
            mEventBus.post(CartHolder(StagingCart(mStagingCart)))
        }

        // Returns the same cart instance in every branch, including the disabled-account branch
        // where nothing changed.
        return mStagingCart
    }

    fun setMemberAccountInfo(memberAccountInfo: MemberAccountInfo?) {
        this.memberAccountInfo = memberAccountInfo
    }
}
