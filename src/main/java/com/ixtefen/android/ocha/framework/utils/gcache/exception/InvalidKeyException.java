/*
 * Checked exception whose getMessage returns one fixed string.
 */
package com.ixtefen.android.ocha.framework.utils.gcache.exception;

public class InvalidKeyException extends Exception {

    @Override
    public String getMessage() {
        return "Invalid key exception";
    }
}
