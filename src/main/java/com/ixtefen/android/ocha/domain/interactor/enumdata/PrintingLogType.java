/*
 * What a printing log entry came from, as an integer id with 0 as NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum PrintingLogType {
    PRINTING_LOG_TYPE_NA(0),
    PRINTING_LOG_TYPE_ORDER_PAYMENT(1),
    PRINTING_LOG_TYPE_CART(2);

    public final int id;

    PrintingLogType(int id) {
        this.id = id;
    }
}
