/*
 * Loads a member by id, then sets the member address's subdivisions to the level nodes whose level
 * matches some config item. The node list and config list come from two cache streams. Each new
 * emission from either stream filters again and emits the same member object with updated
 * subdivisions. Call setMemberId before building, because the id defaults to 0.
 */
package app.membership.query

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.storage2.CacheStore
import app.task.BaseTask
import address.model.ConfigItem
import address.model.TreeConfigNode
import rx.Observable

class MembershipLocationLevelTask(private val membershipDataStore: MemberRepository, private val locationDataStore: CacheStore,
                                  batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<MemberAccountInfo>(batchExecutor, postExecutionThread) {

    private var memberId: Long = 0

    override fun buildObservable() = membershipDataStore.getById(memberId).flatMap { loadLocationLevels(it) }

    private fun loadLocationLevels(memberInfo: MemberAccountInfo): Observable<MemberAccountInfo> {
        // combineLatest waits until both sources have emitted once, then recomputes on every later
        // emission from either.
        return Observable.combineLatest(locationDataStore.getNotificationsByType(memberInfo.address?.locationId),
                locationDataStore.hardwareList,
                { notifications, hardwareList -> filterMatchingLevels(notifications, hardwareList) })
                .map { attachLevels(memberInfo, it) }
    }

    // Keeps only the nodes whose level appears among the config items
    private fun filterMatchingLevels(nodes: List<TreeConfigNode>?, configItems: List<ConfigItem>?): ArrayList<TreeConfigNode> {
        // For nodes at levels 1, 2 and 3 and items at levels 2 and 3, nodes 2 and 3 are kept in
        // their original order. A null list on either side gives an empty result.
        val newLevels = ArrayList<TreeConfigNode>()
        nodes?.forEach { node ->
            var currentMatchingLevel = false
            configItems?.forEach { item -> if (node.level == item.level) currentMatchingLevel = true }
            if (currentMatchingLevel) newLevels.add(node)
        }
        return newLevels
    }

    private fun attachLevels(memberInfo: MemberAccountInfo, levels: ArrayList<TreeConfigNode>): MemberAccountInfo {
        // With no address, nothing is attached. The member object is changed in place and
        // returned, not copied.
        memberInfo.address?.subdivisions = levels
        return memberInfo
    }

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }
}
