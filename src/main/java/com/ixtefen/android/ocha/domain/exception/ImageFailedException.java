package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception with a message only, so the default error code applies.
 */
public class ImageFailedException extends BaseRuntimeException {
    public ImageFailedException(String msg) {
        super(msg);
    }
}
