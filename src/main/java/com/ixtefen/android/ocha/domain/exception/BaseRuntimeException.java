/*
 * Unchecked base exception that keeps its own copy of the message and an integer error code, which
 * stays -100 when only a message is given.
 */
package com.ixtefen.android.ocha.domain.exception;

/**
 * Subclasses choose between the message-only and the code-plus-message constructors.
 */
public abstract class BaseRuntimeException extends RuntimeException {
    private int mErrorCode = -100;
    private String mMsg;

    public BaseRuntimeException(String msg) {
        super(msg);
        mMsg = msg;
    }

    public BaseRuntimeException(int errorCode, String msg) {
        super(msg);
        mMsg = msg;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getMessage() {
        return mMsg;
    }
}
