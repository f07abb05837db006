/*
 * Pairs each encryption choice, NONE, XTEA or AES, with the integer id 0, 1 or 2 that getId
 * returns.
 */
package com.ixtefen.android.ocha.framework.service.host.protocol;

public enum EncryptionType {

    NONE(0),
    XTEA(1),
    AES(2);

    private final int id;

    EncryptionType(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

}
