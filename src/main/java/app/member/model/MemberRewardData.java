/*
 * A builder-style holder: each setter returns this, so an order can chain the rule list, the shop
 * setting and the earning rule in any order. isPointEnabled needs both flags, so points count only
 * when the setting is on and the earning rule is active. A null setting or a null rule turns
 * points off.
 */
package app.member.model;

import address.selection.CompactSetting;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.List;

/**
 * What an order needs to know about earning member points: whether the shop earns points on
 * payments at all, and the per-item point rules.
 */
public class MemberRewardData {
    private List<MemberPointRuleObjectData> memberPointRuleList;
    private boolean pointSystemEnabled;
    private boolean payRewardActive;

    public MemberRewardData setMemberPointRuleList(List<MemberPointRuleObjectData> memberPointRuleList) {
        this.memberPointRuleList = memberPointRuleList;
        return this;
    }

    /** The shop setting that turns the point system on. */
    public MemberRewardData updatePointEnabled(CompactSetting setting) {
        pointSystemEnabled = setting != null
                && setting.isShopSettingEnabled(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED);
        return this;
    }

    /** The rule that gives points for money paid; points are earned only while it is active. */
    public MemberRewardData updatePointRewardEnable(MemberPointRulePayReward payReward) {
        // isActive may return null, and Boolean.TRUE.equals treats null as inactive.
        payRewardActive = payReward != null && Boolean.TRUE.equals(payReward.isActive());
        return this;
    }

    public boolean isPointEnabled() {
        return pointSystemEnabled && payRewardActive;
    }

    public List<MemberPointRuleObjectData> getMemberPointRuleList() {
        return memberPointRuleList;
    }
}
