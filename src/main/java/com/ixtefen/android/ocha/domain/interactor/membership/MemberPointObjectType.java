/*
 * Maps each constant to a fixed integer code through getValue, 0 to 3 as the comments list.
 * Changing a code changes the number that callers read.
 */
package com.ixtefen.android.ocha.domain.interactor.membership;

public enum MemberPointObjectType {
    // 0 - N/A
    // 1 - All items
    // 2 - Category
    // 3 - Item
    MEMBER_POINT_OBJECT_TYPE_NA(0),
    MEMBER_POINT_OBJECT_TYPE_ALL(1),
    MEMBER_POINT_OBJECT_TYPE_CATEGORY(2),
    MEMBER_POINT_OBJECT_TYPE_ITEM(3)
    ;

    private final int value;

    MemberPointObjectType(int value) { this.value = value; }

    public final int getValue(){
        return value;
    }
    
}
