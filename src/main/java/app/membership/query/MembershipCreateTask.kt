/*
 * Saves one member account through the repository and emits the first saved entry. It emits null
 * when no member was set or the save returns an empty list.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.task.BaseTask
import rx.Observable

class MembershipCreateTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                           postExecutionThread: SchedulerProvider) : BaseTask<MemberAccountInfo?>(batchExecutor, postExecutionThread) {

    private var memberInfo: MemberAccountInfo? = null

    override fun buildObservable(): Observable<MemberAccountInfo?> {
        // Copying the mutable property to a local value lets the null check smart-cast it for the
        // call below.
        val localMemberInfo = memberInfo
        return if (localMemberInfo != null) {
            membershipDataStore.saveAll(listOf(localMemberInfo))
                    .map { extractFirstMember(it) }
        } else {
            Observable.just(null)
        }
    }

    private fun extractFirstMember(list: List<MemberAccountInfo>): MemberAccountInfo? {
        // For a one-item save returning [a], this yields a, and for an empty reply it yields null
        // rather than throwing.
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    fun setMemberInfo(memberInfo: MemberAccountInfo?) {
        this.memberInfo = memberInfo
    }
}
