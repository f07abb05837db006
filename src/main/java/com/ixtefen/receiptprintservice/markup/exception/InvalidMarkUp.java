/*
 * Checked MarkUpException subtype that adds nothing beyond its message.
 */
package com.ixtefen.receiptprintservice.markup.exception;

public class InvalidMarkUp extends MarkUpException {
    public InvalidMarkUp(String message) {
        super(message);
    }
}
