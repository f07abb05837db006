/*
 * Loads one page of members from the repository. The page comes from pageIndex, which starts at 0
 * and is read when prepareObservable builds the stream, so setPageIndex must be called before
 * that.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.task.BaseTask
import rx.Observable

class PagedMembershipList(
    private val membershipDataStore: MemberRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<MemberAccountInfo>>(batchExecutor, postExecutionThread) {

    private var pageIndex = 0
    override fun prepareObservable(): Observable<List<MemberAccountInfo>> =
        membershipDataStore.getMembersPage(pageIndex)

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }
}
