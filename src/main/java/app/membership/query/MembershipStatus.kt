/*
 * Passes the repository's member configuration stream through unchanged as the task's result.
 * There are no parameters to set first.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberPresetData
import app.task.BaseTask
import rx.Observable

class MembershipStatus(
    private val membershipDataStore: MemberRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<MemberPresetData>(batchExecutor, postExecutionThread) {
    override fun prepareObservable(): Observable<MemberPresetData> {
        return membershipDataStore.getMemberConfig()
    }
}
