/*
 * Two OTP purposes, each bound to a fixed integer code that getCode returns.
 */
package com.ixtefen.android.ocha.framework.service.setting.model;

public enum OTPPurpose {
    VERIFY_OLD_PHONE(9),
    VERIFY_NEW_PHONE(10);

    private final int code;

    OTPPurpose(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
