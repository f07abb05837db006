/*
 * Gives each product kind a fixed integer id, kept in the public id field, with 0 on the NA
 * constant.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum LordaTiaProductType {
    POS_MALL_PRODUCT_NA(0),
    POS_MALL_PRODUCT_PRINTER_PAPER(1),
    POS_MALL_PRODUCT_DEVICE_RENTAL(2),
    POS_MALL_PRODUCT_SUBSCRIPTION(3),
    POS_MALL_PRODUCT_SUBSCRIPTION_IAP(4);

    public final int id;

    LordaTiaProductType(int id) {
        this.id = id;
    }
}
