/*
 * Kinds of tax or charge as integer ids 0 to 4, where 0 is NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum TaxType {
    TAX_NA(0),
    TAX_SERVICE_CHARGE(1),
    TAX_NORMAL(2),
    VAT(3), //消费'增值'税
    INDIVIDUAL_HOUSEHOLD_TAX(4);//个体户征收率

    public final int id;

    TaxType(int id) {
        this.id = id;
    }
}
