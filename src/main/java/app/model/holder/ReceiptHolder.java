/*
 * Carries one untyped object in a final public field, which readers cast to what they expect.
 */
package app.model.holder;

/**
 * Posted with a cash drawer session whose flows must be uploaded.
 */
public class ReceiptHolder {
    public final Object data;

    public ReceiptHolder(Object data) {
        this.data = data;
    }
}
