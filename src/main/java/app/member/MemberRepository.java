/*
 * Rx repository of member accounts keyed by Long ids, extending the generic Repository with member
 * sync, point application, point-rule upload and lookup, member config, search, paging and
 * history. Every call returns an Observable except three: getLocalMembers returns a plain list,
 * and applyLocalChanges and updateSettings return nothing, so those three give their result or
 * effect without any subscription.
 */
package app.member;

import app.base.Repository;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberPointRuleGetReply;
import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberPointRulePayReward;
import app.member.model.MemberPointRuleRedeemForMoney;
import app.member.model.MemberPointRuleUpdateReply;
import app.member.model.MemberPointRuleSignupReward;
import app.member.model.MemberPresetData;
import app.member.model.ItemQuery;

import java.util.List;

import rx.Observable;

public interface MemberRepository extends Repository<MemberAccountInfo, Long> {

    Observable<Boolean> syncMemberList(final long targetVersion);

    Observable<Boolean> applyMemberPoints(List<MemberAccountInfo> list);

    /**
     * Object rules are chosen by a list of object cids plus one object type, the same pair
     * getObjectPointRules takes.
     */
    Observable<Boolean> deleteObjectPointRules(List<String> objectCids, int objectType);

    Observable<Boolean> syncMemberPoints();

    Observable<Boolean> updateMembers(List<MemberAccountInfo> list);

    /**
     * Takes the same pay-reward, redeem-for-money and signup-reward rules plus object rules as
     * applyLocalChanges, but yields a MemberPointRuleUpdateReply.
     */
    Observable<MemberPointRuleUpdateReply> uploadMemberSync(MemberPointRulePayReward memberPointRulePayReward,
        MemberPointRuleRedeemForMoney memberPointRuleRedeemForMoney, MemberPointRuleSignupReward memberPointSignupReward,
        List<MemberPointRuleObjectData> list);

    /**
     * syncPointRules and getLocalPointRules share the MemberPointRuleGetReply result, so callers
     * can handle either source the same way.
     */
    Observable<MemberPointRuleGetReply> syncPointRules();

    Observable<MemberPointRuleGetReply> getLocalPointRules();

    Observable<MemberPresetData> getMemberConfig();

    Observable<MemberPointRulePayReward> getPayRewardRule();

    Observable<List<MemberAccountInfo>> getMembersByIds(List<Long> list);

    /**
     * searchMembers and getMembersPage take a page index; getLocalMembers takes one too but
     * returns the list directly.
     */
    Observable<List<MemberAccountInfo>> searchMembers(String query, int page);

    Observable<Long> getMemberCount();

    Observable<List<MemberAccountInfo>> getMembersPage(int page);

    List<MemberAccountInfo> getLocalMembers(int page);

    Observable<List<MemberPointRuleObjectData>> getObjectPointRules(List<String> objectCids, int objectType);

    Observable<Long> updateMemberPoint(MemberAccountInfo memberAccountInfo, String note);

    void applyLocalChanges(MemberPointRulePayReward memberPointRulePayReward,
        MemberPointRuleRedeemForMoney memberPointRuleRedeemForMoney, MemberPointRuleSignupReward memberPointSignupReward,
        List<MemberPointRuleObjectData> list);

    void updateSettings(MemberPresetData memberPresetData);

    /**
     * serverIdOffset and clientTimeOffset page through the results, while a positive
     * timestampStart/timestampEnd pair bounds the history range.
     */
    Observable<ItemQuery> fetchMemberHistory(long memberId, long serverIdOffset, long clientTimeOffset, long timestampStart, long timestampEnd);
}
