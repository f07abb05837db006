/*
 * QR payment kinds as integer ids, with 0 as the NA value.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum QRPayType {
    QR_TYPE_NA(0),
    QR_TYPE_PROMPT_PAY(1),
    QR_TYPE_SHOPEEPAY(2);

    public final int id;

    QRPayType(int id) {
        this.id = id;
    }
}
