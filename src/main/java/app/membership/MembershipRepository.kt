/*
 * Wraps the membership service calls for member records, point balances, point history and point
 * rules, building a request object from the typed arguments of each call. Every method except
 * getMemberList returns the service Observable passed through NetworkUtils2.withAuthRetry, so
 * callers subscribe and receive the reply type directly. getMemberList makes a blocking call on
 * the caller's thread and turns HTTP and exception failures into error fields on the reply instead
 * of throwing. No state is kept between calls, so the methods can be called in any order.
 */
package app.membership

import app.common.Logger2
import app.common.NetworkUtils2
import app.member.model.MemberAccountInfo
import app.member.model.MemberGetByIdReply
import app.member.model.MemberGetByIdRequest
import app.member.model.MemberInfoUpdateReply
import app.member.model.MemberInfoUpdateRequest
import app.member.model.MemberListGetReply
import app.member.model.MemberListGetRequest
import app.member.model.MemberPointGetByIdReply
import app.member.model.MemberPointGetByIDRequest
import app.member.model.MemberPointGetByVerReply
import app.member.model.MemberPointGetByVerRequest
import app.member.model.MemberPointHistoryFilter
import app.member.model.MemberPointHistoryIDsSyncReply
import app.member.model.MemberPointHistoryIDsSyncRequest
import app.member.model.MemberPointHistorySyncReply
import app.member.model.MemberPointHistorySyncRequest
import app.member.model.MemberPointRuleGetReply
import app.member.model.MemberPointRuleGetRequest
import app.member.model.MemberPointRuleObjectData
import app.member.model.MemberPointRulePayReward
import app.member.model.MemberPointRuleRedeemForMoney
import app.member.model.MemberPointRuleUpdateReply
import app.member.model.MemberPointRuleUpdateRequest
import app.member.model.MemberPointRuleSignupReward
import app.member.model.MemberPointUpdateReply
import app.member.model.MemberPointUpdateRequest
import com.ixtefen.android.ocha.framework.service.membership.MembershipService
import rx.Observable

class MembershipRepository(
    private val service: MembershipService,
) {

    fun getMemberById(memberId: Long): Observable<MemberGetByIdReply> {
        return NetworkUtils2.withAuthRetry(service.getMemberById(MemberGetByIdRequest(memberId)))
    }

    /**
     * Blocks until the call finishes, so it must run on a thread that is allowed to wait. It
     * returns the server body on success, which may be null if the body is empty. Otherwise it
     * returns a new MemberListGetReply that holds only the error fields.
     */
    fun getMemberList(memberVersion: Long): MemberListGetReply? {
        // This reply is returned only on the two failure paths and is never merged with a server
        // body.
        val data = MemberListGetReply()
        val call = service.getMemberListSync(MemberListGetRequest(memberVersion))
        try {
            val response = call.execute()
            return if (response.isSuccessful) {
                response.body()
            } else {
                // On a non-2xx response the HTTP status becomes the error code, so a 401 gives
                // errorCode 401 together with the status message.
                data.errorCode = response.code()
                data.errorMessage = response.message()
                data
            }
        } catch (e: Exception) {
            Logger2.error("MembershipRequest", "getMemberListSync error: ${e.message}", e)
            // Any exception from execute() is reported as errorCode 1, which cannot clash with the
            // three-digit HTTP codes set above.
            data.errorCode = 1
            data.errorMessage = e.localizedMessage
            return data
        }
    }

    fun getMemberPointsById(idList: List<Long>): Observable<MemberPointGetByIdReply> {
        return NetworkUtils2.withAuthRetry(
            service.getMemberPointById(MemberPointGetByIDRequest(idList))
        )
    }

    fun getMemberPointHistory(
        memberId: Long,
        historyIds: List<Long>
    ): Observable<MemberPointHistorySyncReply> {
        return NetworkUtils2.withAuthRetry(
            service.getMemberPointHistory(
                MemberPointHistorySyncRequest(
                    memberId,
                    historyIds
                )
            )
        )
    }

    /**
     * clientDataOffset and serverDataOffset are passed unchanged as maxClientTime and maxServerId.
     */
    fun getMemberPointHistoryIds(
        memberId: Long,
        clientDataOffset: Long,
        serverDataOffset: Long,
        timestampStart: Long,
        timestampEnd: Long
    ): Observable<MemberPointHistoryIDsSyncReply> {
        // A time filter is sent only when both bounds are positive. For example, start 1000 with
        // end 0 gives a null filter, so the request carries no time range.
        val timeRange =
            if (timestampStart > 0 && timestampEnd > 0) {
                MemberPointHistoryFilter(timestampStart, timestampEnd)
            } else null

        // Each request asks for at most 20 ids, and this limit is fixed here rather than set by
        // callers.
        return NetworkUtils2.withAuthRetry(
            service.getMemberPointHistoryIds(
                MemberPointHistoryIDsSyncRequest(
                    memberId = memberId,
                    maxClientTime = clientDataOffset,
                    maxServerId = serverDataOffset,
                    maxCount = 20,
                    filter = timeRange
                )
            )
        )
    }

    fun getMemberPointByVersion(memberPointVersion: Long): Observable<MemberPointGetByVerReply> {
        return NetworkUtils2.withAuthRetry(
            service.getMemberPointByVer(MemberPointGetByVerRequest(memberPointVersion))
        )
    }

    fun getMemberPointRule(memberDataVersion: Long): Observable<MemberPointRuleGetReply> {
        return NetworkUtils2.withAuthRetry(
            service.getMemberPointRule(MemberPointRuleGetRequest(memberDataVersion))
        )
    }

    fun updateMemberInfo(members: List<MemberAccountInfo>): Observable<MemberInfoUpdateReply> {
        return NetworkUtils2.withAuthRetry(service.updateMemberInfo(MemberInfoUpdateRequest(members)))
    }

    /**
     * Any of the four rule parts may be null. They are forwarded as they are, and nothing here
     * checks that at least one is set.
     */
    fun updateMemberPointRule(
        payReward: MemberPointRulePayReward?,
        redeemForMoney: MemberPointRuleRedeemForMoney?,
        signupReward: MemberPointRuleSignupReward?,
        objectRules: List<MemberPointRuleObjectData>?
    ): Observable<MemberPointRuleUpdateReply> {
        return NetworkUtils2.withAuthRetry(
            service.updateMemberPointRule(
                MemberPointRuleUpdateRequest(
                    payReward,
                    redeemForMoney,
                    signupReward,
                    objectRules
                )
            )
        )
    }

    /**
     * The free-text note is sent in the same request object as the member record.
     */
    fun updateMemberPoint(
        member: MemberAccountInfo,
        note: String
    ): Observable<MemberPointUpdateReply> {
        return NetworkUtils2.withAuthRetry(
            service.updateMemberPoint(MemberPointUpdateRequest(member, note))
        )
    }
}
