package com.ixtefen.android.ocha.domain.exception;

public class UserNonRegisteredException extends BaseRuntimeException {
    /**
     * Only subclasses or same-package code can create it, and getMessage then returns null.
     */
    protected UserNonRegisteredException() {
        super(null);
    }

}
