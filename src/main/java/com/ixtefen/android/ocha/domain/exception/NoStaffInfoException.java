package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception with a message only; its error code keeps the base default.
 */
public class NoStaffInfoException extends BaseRuntimeException {
    public NoStaffInfoException(String msg) {
        super(msg);
    }
}
