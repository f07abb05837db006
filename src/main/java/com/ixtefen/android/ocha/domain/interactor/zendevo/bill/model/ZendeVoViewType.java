/*
 * Maps each screen view type to the integer id given in its constructor, read back through getId.
 */
package com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model;

public enum ZendeVoViewType {

    // 0:none 1:bill 2:standbyAD 3:charge_screen
    NONE(0),
    BILL(1),
    STANDBY(2),
    CHARGE(3);

    private final int id;

    ZendeVoViewType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
