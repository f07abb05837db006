/*
 * Presenter for the member list screen. It shows a first page from a watcher task, then pages the
 * full list through PagedMembershipList. Searches are paged separately through MembershipSearch.
 * keyword decides which of the two paths loadNextPage follows. Each page holds up to 30 entries,
 * and a full page sets the has-more flag. members keeps only the non-search rows so reloadMembers
 * can show them again after a search. All five tasks are lateinit and must be assigned before any
 * call, onDestroy included.
 */
package app.member.view

import app.member.model.MemberAccountInfo
import app.membership.query.MembershipIdTask
import app.membership.query.MembershipListWatcher
import app.membership.query.MembershipSearch
import app.membership.query.MembershipSyncTask
import app.membership.query.PagedMembershipList
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2

class MemberListPresenter(view: MemberListView2): BasePresenter<MemberListView2>(view) {

    /**
     * The next page index to request. The first page is index 0, so this becomes 1 once it
     * arrives.
     */
    private var memberListPage = 0
    private var searchPage = 0
    var hasMoreMembers = false
    var hasMoreSearchResults: Boolean = false
    var isLoading = false
    val members = ArrayList<MemberAccountInfo>()
    /**
     * Empty means loadNextPage pages the full list; otherwise it pages search results.
     */
    private var keyword: String = ""


    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mGetTotalMemberCountInDB: MembershipIdTask
    lateinit var mLoadMemberListTask: PagedMembershipList
    lateinit var mSyncMemberListBackgroundTask: MembershipSyncTask
    lateinit var mLoadMemberListFirstPageOrMonitor: MembershipListWatcher
    lateinit var mSearchMemberTask: MembershipSearch

    override fun onDestroy() {
        super.onDestroy()
        mLoadMemberListTask.unsubscribe()
        mSearchMemberTask.unsubscribe()
        mLoadMemberListFirstPageOrMonitor.unsubscribe()
        mGetTotalMemberCountInDB.unsubscribe()
    }

    fun reloadMembers() {
        keyword = ""
        // The search state is not reset here. keyword being empty is enough to send loadNextPage
        // back to the full list.
        view.setButtons(false, true)
        view.showMemberSearch(members)
    }

    fun loadFirstPage() {
        view.setLoading(true)
        // The subscription is dropped only once data arrives or the background sync has stopped.
        // An empty emission during a sync keeps it open for a later one.
        mLoadMemberListFirstPageOrMonitor.executeWithUnsubscribe(object : ProgressSubscriber2<List<MemberAccountInfo>>() {
            override fun onNext(data: List<MemberAccountInfo>) {
                if (!data.isEmpty()) {
                    view.setLoading(false)
                    view.setButtons(false, false)
                    view.showMemberSearch(data)
                    members.addAll(data)
                    mLoadMemberListFirstPageOrMonitor.unsubscribe()
                    memberListPage = 1
                    // A full page of 30 means more members may follow
                    hasMoreMembers = data.size == 30

                    updateTotalMemberCount()
                } else if (!mSyncMemberListBackgroundTask.getInProgress().get()) {
                    mLoadMemberListFirstPageOrMonitor.unsubscribe()
                    view.setLoading(false)
                    view.setButtons(true, false)
                }
            }

            override fun onError(e: Throwable) {
                view.setLoading(false)
                view.showError(e)
            }
        }, true)
    }

    fun loadNextPage() {
        // Only loadNextPage checks this flag; search and loadFirstPage start requests regardless.
        if (isLoading) {
            return
        }
        if (keyword.isNotEmpty()) {
            if (hasMoreSearchResults) {
                isLoading = true
                mSearchMemberTask.setPage(searchPage)
                mSearchMemberTask.setKeyword(keyword)
                mSearchMemberTask.executeWithUnsubscribe(object : ProgressSubscriber2<List<MemberAccountInfo>>() {
                    override fun onNext(data: List<MemberAccountInfo>) {
                        isLoading = false
                        // The counter advances even on an empty page. That page sets
                        // hasMoreSearchResults to false, which stops further requests.
                        searchPage++
                        hasMoreSearchResults = data.size == 30
                        if (!data.isEmpty()) {
                            view.showMemberList(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        isLoading = false
                        view.showError(e)
                    }
                }, true)
            }
        } else if (hasMoreMembers) {
            isLoading = true
            // After the first page this is 1. A full page of 30 moves it to 2, while a page of 12
            // clears hasMoreMembers.
            mLoadMemberListTask.setPageIndex(memberListPage)
            mLoadMemberListTask.executeWithUnsubscribe(object : ProgressSubscriber2<List<MemberAccountInfo>>() {
                override fun onNext(data: List<MemberAccountInfo>) {
                    isLoading = false
                    memberListPage++
                    hasMoreMembers = data.size == 30
                    view.showMemberList(data)
                    members.addAll(data)
                }

                override fun onError(e: Throwable) {
                    isLoading = false
                    view.showError(e)
                }
            }, true)
        }
    }

    /**
     * Matches by serverId and removes the first match only. The view is not updated here.
     */
    fun removeMember(member: MemberAccountInfo) {
        for (i in members.indices) {
            if (members[i].serverId == member.serverId) {
                members.removeAt(i)
                break
            }
        }
    }

    fun search(keyword: String) {
        this.keyword = keyword.trim()
        // " 0123 " becomes "0123" and then "123". A lone "0" is kept because its length is 1.
        if (this.keyword.startsWith("0") && this.keyword.length > 1) {
            this.keyword = this.keyword.substring(1)
        }
        // Runs before the request so loadNextPage cannot page the previous keyword's results until
        // this search reports.
        resetSearchState()
        if (this.keyword.isNotEmpty()) {
            mSearchMemberTask.setPage(0)
            mSearchMemberTask.setKeyword(this.keyword)
            // Starting this request drops any search page still in flight, which will not clear isLoading.
            isLoading = false
            mSearchMemberTask.executeWithUnsubscribe(object : ProgressSubscriber2<List<MemberAccountInfo>>() {
                override fun onNext(data: List<MemberAccountInfo>) {
                    // The first result sets searchPage to 1, so loadNextPage asks for page 1 next.
                    searchPage++
                    hasMoreSearchResults = data.size == 30
                    if (data.isEmpty()) {
                        view.setButtons(true, true)
                    } else {
                        view.setButtons(false, true)
                        view.showMemberSearch(data)
                    }
                }
            }, true)
        }
    }

    private fun resetSearchState() {
        searchPage = 0
        hasMoreSearchResults = false
    }

    /**
     * Uses execute rather than executeWithUnsubscribe. This task is unsubscribed only in
     * onDestroy.
     */
    fun updateTotalMemberCount() {
        mGetTotalMemberCountInDB.execute(object : ProgressSubscriber2<Long>() {
            override fun onNext(membershipCount: Long) {
                view.setTotalMember(membershipCount)
            }
        })
    }

}
