package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.ItemQuery
import app.task.BaseTask
import rx.Observable

class MemberPointsSummary(
    private val membershipDataStore: MemberRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ItemQuery>(batchExecutor, postExecutionThread) {

    /**
     * All filters default to 0; shopId and rangeLimit have no setters here, so they are always
     * passed as 0.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var merchantId: Long = 0
    private var shopId: Long = 0
    private var rangeLimit: Long = 0

    /**
     * Argument order is merchant, start, end, shop, limit, which differs from the field order
     * above.
     */
    override fun prepareObservable(): Observable<ItemQuery> =
        membershipDataStore.fetchMemberHistory(merchantId, startTime, endTime, shopId, rangeLimit)

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun setMerchantId(merchantId: Long) {
        this.merchantId = merchantId
    }
}
