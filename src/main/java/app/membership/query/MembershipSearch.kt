/*
 * Searches members by keyword and page through the repository, with both values taken from the
 * setters when prepareObservable is called. With no keyword set, the stream emits a single null
 * instead of querying.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.task.BaseTask
import rx.Observable

class MembershipSearch(
    private val membershipDataStore: MemberRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<MemberAccountInfo>>(batchExecutor, postExecutionThread) {

    private var keyword: String? = null
    private var page: Int = 0

    override fun prepareObservable(): Observable<List<MemberAccountInfo>> =
        keyword?.let {
            membershipDataStore.searchMembers(it, page)
        } ?: Observable.just(null)

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setPage(page: Int) {
        this.page = page
    }
}
