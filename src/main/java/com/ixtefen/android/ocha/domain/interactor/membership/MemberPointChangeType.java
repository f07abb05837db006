package com.ixtefen.android.ocha.domain.interactor.membership;

/**
 * Each constant carries an explicit integer code; the codes run 0 to 8 in declaration order.
 */
public enum MemberPointChangeType {
    // 0 - N/A
    // 1 - Point adjusted on POS
    // 2 - Point expired
    // 3 - Point expiry reset
    // 4 - Point refund for Order voided
    // 5 - Point earn from member sign up
    // 6 - Point earn from order payment
    // 7 - Point redeem for cash discount
    // 8 - Point redeem for item
    POINT_CHANGE_NA(0),
    POINT_CHANGE_ADJUST(1),
    POINT_CHANGE_EXPIRE(2),
    POINT_CHANGE_RESET_EXPIRY(3),
    POINT_CHANGE_ORDER_VOID(4),
    POINT_CHANGE_SIGNUP_REWARD(5),
    POINT_CHANGE_PAY_REWARD(6),
    POINT_CHANGE_REDEEM_FOR_MONEY(7),
    POINT_CHANGE_REDEEM_FOR_ITEM(8)
    ;
    private final int value;

    MemberPointChangeType(int value) {
        this.value = value;
    }

    /**
     * Returns the fixed integer code of this change type; callers compare it against stored
     * records, so codes must not be renumbered.
     */
    public final int getValue(){
        return value;
    }
}
