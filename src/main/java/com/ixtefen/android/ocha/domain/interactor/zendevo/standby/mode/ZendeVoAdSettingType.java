/*
 * Lists the advertising setting choices, each tied to a fixed integer id returned by getId.
 */
package com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode;

public enum ZendeVoAdSettingType {

    NONE(0),
    STANDBY_USE_OCHA(1),
    BILL_USE_OCHA(2);

    private final int id;

    ZendeVoAdSettingType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
