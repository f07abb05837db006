package com.ixtefen.android.ocha.domain.exception;

/**
 * Unchecked exception with a message only, keeping the base default error code.
 */
public class ItemPriceNullException extends BaseRuntimeException {
    public ItemPriceNullException(String msg) {
        super(msg);
    }
}
