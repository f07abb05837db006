package com.ixtefen.android.ocha.domain.exception;

/**
 * Checked exception with no message or code; callers must declare or catch it.
 */
public class InvalidPhoneNumberException extends Exception {
    public InvalidPhoneNumberException() {
    }
}
