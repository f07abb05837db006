/*
 * Updates a member's points with a note through the repository and emits the resulting Long. Set
 * both the member and the note first. If either is null when the observable is built, the task
 * emits a single null and does not call the repository.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.task.BaseTask
import rx.Observable

class MembershipLookupTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                           postExecutionThread: SchedulerProvider) : BaseTask<Long>(batchExecutor, postExecutionThread) {

    private var memberInfo: MemberAccountInfo? = null
    private var note: String? = null

    override fun buildObservable(): Observable<Long> {
        return if (memberInfo != null && note != null) {
            membershipDataStore.updateMemberPoint(memberInfo!!, note!!)
        } else {
            Observable.just(null)
        }
    }

    fun setMemberInfo(memberInfo: MemberAccountInfo?) {
        this.memberInfo = memberInfo
    }

    fun setNote(note: String?) {
        this.note = note
    }
}
