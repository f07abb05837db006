/*
 * Integer codes for item kinds: ITEM_TYPE_NA 0, normal 1, weight 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ItemType
{
    ITEM_TYPE_NA(0),
    ITEM_TYPE_NORMAL(1),
    ITEM_TYPE_WEIGHT(2);

    public final int id;

    ItemType(int id) {
        this.id = id;
    }
}
