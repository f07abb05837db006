/*
 * Pairs each body format, PB or JSON, with the fixed integer id 1 or 2 that getId returns.
 */
package com.ixtefen.android.ocha.framework.service.host.protocol;

public enum BodyFormatType {

    PB(1),
    JSON(2);

    private final int id;

    BodyFormatType(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

}
