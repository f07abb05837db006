/*
 * Emits the repository's member count. The task takes no input, so every build just returns
 * getMemberCount.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.task.BaseTask

class MembershipIdTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                       postExecutionThread: SchedulerProvider) : BaseTask<Long>(batchExecutor, postExecutionThread) {

    override fun buildObservable() = membershipDataStore.getMemberCount()
}
