/*
 * Gives each constant a fixed integer code from 0 to 3, read through getValue, so callers get the
 * number and not the ordinal.
 */
package com.ixtefen.android.ocha.domain.interactor.membership;

public enum MemberPointHistoryObjectType {
    POINT_HISTORY_NA(0),
    POINT_HISTORY_ORDER_PAYMENT_METHOD(1),
    POINT_HISTORY_ORDER_ITEM(2),
    POINT_HISTORY_POINT_HISTORY(3)
    ;

    private final int value;

    MemberPointHistoryObjectType(int value) { this.value = value; }

    public final int getValue(){
        return value;
    }
}
