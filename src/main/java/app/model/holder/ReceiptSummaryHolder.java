/*
 * Wraps a single untyped object in a final public field, leaving the cast to the reader.
 */
package app.model.holder;

/**
 * Posted with a cash drawer session that the server returned.
 */
public class ReceiptSummaryHolder {
    public final Object data;

    public ReceiptSummaryHolder(Object data) {
        this.data = data;
    }
}
