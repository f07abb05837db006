/*
 * Checked exception base for markup errors, carrying only a message.
 */
package com.ixtefen.receiptprintservice.markup.exception;

public class MarkUpException extends Exception {
    public MarkUpException(String message) {
        super(message);
    }
}
