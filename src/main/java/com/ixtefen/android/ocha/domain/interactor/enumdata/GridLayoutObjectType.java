/*
 * Integer codes for grid layout object kinds, numbered 0 to 7 in declaration order, so id equals
 * ordinal().
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum GridLayoutObjectType
{
    GRID_NA(0),
    GRID_ITEM(1),
    GRID_CATEGORY(2),
    GRID_EX_ALL_ITEMS(3),
    GRID_EX_ALL_DISCOUNTS(4),
    GRID_DISCOUNT(5),
    GRID_PAGE_NAME(6),
    GRID_EXTRA_FEE(7);

    public final int id;

    GridLayoutObjectType(int id) {
        this.id = id;
    }
}
