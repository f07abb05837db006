package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception that always carries a caller-supplied error code.
 */
public class NetworkException extends BaseRuntimeException {
    public NetworkException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    /**
     * Supplies an empty message alongside the code.
     */
    public NetworkException(int errorCode) {
        super(errorCode, "");
    }
}
