/*
 * Uploads member point rules through the repository and emits its update reply. Each rule has its
 * own field. The fields are read when the observable is built, so a setter called afterward
 * affects only the next build. Values persist between runs until a setter or clearRules replaces
 * them.
 */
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
 * Sends the four optional rules to uploadMemberSync, and any rule may be null.
 */
class MembershipSearchTask(private val membershipDataStore: MemberRepository, batchExecutor: BackgroundExecutor,
                           postExecutionThread: SchedulerProvider) : BaseTask<MemberPointRuleUpdateReply>(batchExecutor, postExecutionThread) {

    private var payReward: MemberPointRulePayReward? = null
    private var redeemForMoney: MemberPointRuleRedeemForMoney? = null
    private var signupReward: MemberPointRuleSignupReward? = null
    /**
     * A null list and an empty list are passed on as they are, without converting one to the
     * other.
     */
    private var objectRules: List<MemberPointRuleObjectData>? = null

    /**
     * Arguments go in the order pay reward, redeem for money, signup reward, then object rules.
     */
    override fun buildObservable() = membershipDataStore.uploadMemberSync(payReward, redeemForMoney, signupReward, objectRules)

    fun setPayReward(payReward: MemberPointRulePayReward?) {
        this.payReward = payReward
    }

    fun setObjectRules(objectRules: List<MemberPointRuleObjectData>?) {
        this.objectRules = objectRules
    }

    fun setRedeemForMoney(redeemForMoney: MemberPointRuleRedeemForMoney?) {
        this.redeemForMoney = redeemForMoney
    }

    fun setSignupReward(signupReward: MemberPointRuleSignupReward?) {
        this.signupReward = signupReward
    }

    /**
     * Resets every rule, so the next build passes all nulls.
     */
    fun clearRules() {
        payReward = null
        redeemForMoney = null
        signupReward = null
        objectRules = null
    }
}
