/*
 * Type tag for transaction history response data, held in the public id field as an int.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum TransactionHistoryResponseDataType {
    /**
     * 0: 未知
     * 1: order
     */
    RESPONSE_DATA_TYPE_TYPE_NA(0),
    RESPONSE_DATA_TYPE_ORDER(1);

    public final int id;

    TransactionHistoryResponseDataType(int id) {
        this.id = id;
    }
}
