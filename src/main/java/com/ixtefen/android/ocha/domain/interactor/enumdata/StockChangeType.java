/*
 * Reasons a stock quantity changed, stored as integer ids 0 to 5 with 0 as NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum StockChangeType {
    STOCK_NA(0),
    STOCK_RESTOCK(1),
    STOCK_ORDER(2),
    STOCK_CREATE(3),
    STOCK_DELETE(4),
    STOCK_ORDER_VOID_COMPENS(5);

    public final int id;

    StockChangeType(int id) {
        this.id = id;
    }
}
