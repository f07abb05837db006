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
     * All filters default to 0; timestampStart and timestampEnd have no setters here, so they are
     * always passed as 0.
     */
    private var serverIdOffset: Long = 0
    private var clientTimeOffset: Long = 0
    private var memberId: Long = 0
    private var timestampStart: Long = 0
    private var timestampEnd: Long = 0

    /**
     * Argument order is member, serverIdOffset, clientTimeOffset, timestampStart, timestampEnd,
     * which differs from the field order above.
     */
    override fun prepareObservable(): Observable<ItemQuery> =
        membershipDataStore.fetchMemberHistory(memberId, serverIdOffset, clientTimeOffset, timestampStart, timestampEnd)

    fun setServerIdOffset(serverIdOffset: Long) {
        this.serverIdOffset = serverIdOffset
    }

    fun setClientTimeOffset(clientTimeOffset: Long) {
        this.clientTimeOffset = clientTimeOffset
    }

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }
}
