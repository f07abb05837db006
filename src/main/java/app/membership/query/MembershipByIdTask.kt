/*
 * Loads one member account from the repository by id. Call setMemberId first, because the id is
 * read when the observable is built and is 0 by default.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.task.BaseTask
import rx.Observable

class MembershipByIdTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                         postExecutionThread: SchedulerProvider) : BaseTask<MemberAccountInfo>(batchExecutor, postExecutionThread) {

    private var memberId: Long = 0

    override fun buildObservable(): Observable<MemberAccountInfo> {
        return membershipDataStore.getById(memberId)
    }

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }
}
