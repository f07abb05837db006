package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberPointRulePayReward
import app.member.model.MemberPointRuleObjectData
import app.member.model.MemberPointRuleRedeemForMoney
import app.member.model.MemberPointRuleUpdateReply
import app.member.model.MemberPointRuleSignupReward
import app.task.BaseTask

/**
 * Sends the four optional criteria to uploadMemberSync, and any criterion may be null.
 */
class MembershipSearchTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                           postExecutionThread: SchedulerProvider) : BaseTask<MemberPointRuleUpdateReply>(batchExecutor, postExecutionThread) {

    private var searchFilter: MemberPointRulePayReward? = null
    private var pageFilter: MemberPointRuleRedeemForMoney? = null
    private var sortOption: MemberPointRuleSignupReward? = null
    private var tagFilters: List<MemberPointRuleObjectData>? = null

    override fun buildObservable() = membershipDataStore.uploadMemberSync(searchFilter, pageFilter, sortOption, tagFilters)

    fun setSearchFilter(searchFilter: MemberPointRulePayReward?) {
        this.searchFilter = searchFilter
    }

    fun setTagFilters(tagFilters: List<MemberPointRuleObjectData>?) {
        this.tagFilters = tagFilters
    }

    fun setPageFilter(pageFilter: MemberPointRuleRedeemForMoney?) {
        this.pageFilter = pageFilter
    }

    fun setSortOption(sortOption: MemberPointRuleSignupReward?) {
        this.sortOption = sortOption
    }

    /**
     * Resets every criterion, so the next build passes all nulls.
     */
    fun clearFilters() {
        searchFilter = null
        pageFilter = null
        sortOption = null
        tagFilters = null
    }
}
