/*
 * Pairs the local member point rules with all items from the item store. combineLatest waits until
 * both streams have emitted, then emits a new pair whenever either emits again, using the latest
 * value of the other.
 */
package app.membership.query

import app.cashdrawer.api.CashDrawerApi
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.member.MemberRepository
import app.member.model.MemberPointRuleGetReply
import app.task.BaseTask
import rx.Observable

class MembershipWithItems(
    private val membershipDataStore: MemberRepository,
    private val itemDataStore: CashDrawerApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Pair<MemberPointRuleGetReply, List<Item>>>(batchExecutor, postExecutionThread) {
    override fun prepareObservable(): Observable<Pair<MemberPointRuleGetReply, List<Item>>> {
        return Observable.combineLatest(
            membershipDataStore.getLocalPointRules(),
            itemDataStore.findAll()
        ) { v, list ->
            Pair(v, list)
        }
    }
}
