package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception with a message only; its error code keeps the base default.
 */
public class NoPrinterException extends BaseRuntimeException {
    public NoPrinterException(String msg) {
        super(msg);
    }
}
