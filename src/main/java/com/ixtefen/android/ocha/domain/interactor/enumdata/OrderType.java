/*
 * Integer codes 0 to 2 for order types, matching declaration order.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderType
{
    ORDER_TYPE_NA(0),
    ORDER_TYPE_OCHA(1),
    ORDER_TYPE_DELIVERY(2),;

    public final int id;

    OrderType(int id) {
        this.id = id;
    }
}
