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
     * All filters default to 0; offset and limit have no setters here, so they are always
     * passed as 0.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var memberId: Long = 0
    private var offset: Long = 0
    private var limit: Long = 0

    /**
     * Argument order is member, start, end, offset, limit, which differs from the field order
     * above.
     */
    override fun prepareObservable(): Observable<ItemQuery> =
        membershipDataStore.fetchMemberHistory(memberId, startTime, endTime, offset, limit)

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }
}
