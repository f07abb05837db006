/*
 * Whether tax is included in the price or added on, as an id with 0 NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * 税收的类型
 */
public enum TaxPriceType {
    PRICE_NA(0),
    PRICE_INCLUDED(1),
    PRICE_ADD(2);

    public final int id;

    TaxPriceType(int id) {
        this.id = id;
    }
}
