package com.ixtefen.android.ocha.domain.interactor.membership;

/**
 * Rule kinds use power-of-two codes (1, 2, 4, 8), so several kinds can be combined in one int; for
 * example 1 | 4 = 5 means sign-up reward plus cash redemption.
 */
public enum MemberPointRuleType {
    // 0 - N/A
    // 1 - Get points by signing up as a member
    // 2 - Get points by order payment
    // 4 - Redeem points for cash discount
    // 8 - Redeem points for items
    MEMBER_POINT_RULE_TYPE_NA(0),
    MEMBER_POINT_RULE_TYPE_SIGNUP_REWARD(1),
    MEMBER_POINT_RULE_TYPE_PAY_REWARD(2),
    MEMBER_POINT_RULE_TYPE_REDEEM_FOR_MONEY(4),
    MEMBER_POINT_RULE_TYPE_REDEEM_FOR_ITEM(8)
    ;

    private final int value;

    MemberPointRuleType(int value) { this.value = value; }

    public final int getValue(){
        return value;
    }
}
