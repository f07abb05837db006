/*
 * Works out how much of the staging cart's value a member may pay with points. prepareObservable
 * collects the item ids of a copy of the cart made with totals. It then combines three repository
 * streams: the member looked up by memberId, the local point rules, and the item-level point rules
 * for those ids. Each combined emission goes to calculateRedeemAmount. That builds a
 * MemberRedeemData from the first member, the money redeem rule and the summed redeemable amount,
 * or returns null when no member is found.
 */
package app.membership.query

import app.cart.pricing.copyWithTotals
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.member.model.MemberPointRuleGetReply
import app.member.model.MemberPointRuleObjectData
import app.member.model.MemberRedeemData
import app.task.BaseTask
import app.report.StringUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointObjectType
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointRuleType
import rx.Observable
import java.math.BigDecimal

class MemberRedeemCalculator(
    private val stagingCart: StagingCart,
    private val membershipDataStore: MemberRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<MemberRedeemData>(batchExecutor, postExecutionThread) {

    private fun calculateRedeemAmount(
        task: MemberRedeemCalculator, list: List<MemberAccountInfo>?,
        v: MemberPointRuleGetReply?,
        list1: List<MemberPointRuleObjectData>?
    ): MemberRedeemData? {
        if (list != null && !list.isEmpty()) {
            val redeemData = MemberRedeemData()
            redeemData.memberAccountInfo = list[0]
            // redeemRule is null when the rule reply is null, and moneyRedeemable starts at zero
            // so an empty amount map yields zero.
            redeemData.redeemRule = v?.redeemForMoney
            redeemData.moneyRedeemable = BigDecimal.ZERO
            // Rules are keyed by objectCid, and rules with an empty cid are dropped. For duplicate
            // cids the later rule in list1 replaces the earlier one.
            val rulesMap = HashMap<String, MemberPointRuleObjectData>()
            if (list1 != null) {
                for (memberPointRuleObjectData in list1) {
                    if (!StringUtils.isEmpty(memberPointRuleObjectData.objectCid)) {
                        rulesMap[memberPointRuleObjectData.objectCid!!] = memberPointRuleObjectData
                    }
                }
            }
            // Items without a rule, or whose rule allows redeeming for money, count toward the amount
            val itemAmountMap = task.stagingCart.itemAmountForRedeemMap
            for ((key, value) in itemAmountMap) {
                // ruleType is tested as a bit set: a rule that combines the redeem-for-money bit
                // with other bits still qualifies, and an item with no rule always counts.
                if (!rulesMap.containsKey(key) || rulesMap[key]!!.ruleType and MemberPointRuleType.MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY.value > 0) {
                    redeemData.moneyRedeemable = redeemData.moneyRedeemable.add(
                        value
                    )
                }
            }
            return redeemData
        }
        // No member matched memberId, so this combined emission is null.
        return null
    }

    private var memberId: Long = 0

    override fun prepareObservable(): Observable<MemberRedeemData> {
        val stagingCart = copyWithTotals(stagingCart)

        val itemIds = ArrayList<String>()
        for (item in stagingCart.cartItems) {
            itemIds.add(item.itemId)
        }
        // memberId is the member to look up, so it must be set before the task
        // runs.
        return Observable.combineLatest(
            membershipDataStore.getMembersByIds(listOf(memberId)), membershipDataStore
                .getLocalPointRules(), membershipDataStore
                .getObjectPointRules(itemIds, MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.value)
        ) { list, v, list1 ->
            calculateRedeemAmount(
                this,
                list,
                v,
                list1
            )
        }
    }


    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }
}
