/*
 * Which client-side event a transaction history time belongs to: order, refund or void, ids 1 to
 * 3, 0 NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum TransactionHistoryClientTimeType {
    CLIENT_TIME_TYPE_NA(0),

    CLIENT_TIME_TYPE_ORDER(1),
    CLIENT_TIME_TYPE_REFUND(2),
    CLIENT_TIME_TYPE_VOID(3);

    public final int id;

    TransactionHistoryClientTimeType(int id) {
        this.id = id;
    }
}
