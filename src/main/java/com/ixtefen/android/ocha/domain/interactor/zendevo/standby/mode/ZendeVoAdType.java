/*
 * Maps each ad type to a fixed integer id from 0 to 4, read back through getId; no lookup from an
 * id back to a constant is defined here.
 */
package com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode;

public enum ZendeVoAdType {

    // 0:none, 1:standbyAD, 2:billAD
    NONE(0),
    OCHA_STANDBY_AD(1),
    OCHA_BILL_AD(2),
    USER_STANDBY_AD(3),
    USER_BILL_AD(4);

    private final int id;

    ZendeVoAdType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
