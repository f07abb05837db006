package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception built from a message alone, keeping the default error code, or from a code
 * and message.
 */
public class NoTokenFoundException extends BaseRuntimeException {
    public NoTokenFoundException(String message) {
        super(message);
    }

    public NoTokenFoundException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
