/*
 * Integer codes for refund extent: full refund is 0, partial is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum OrderRefundAmountType
{
    REFUND_FULL(0),
    REFUND_PARTIAL(1);

    public final int id;

    OrderRefundAmountType(int id) {
        this.id = id;
    }
}
