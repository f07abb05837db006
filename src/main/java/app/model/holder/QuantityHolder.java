/*
 * Keeps one int count in a final public field; nothing checks its sign or range.
 */
package app.model.holder;

/**
 * Posted with the number of print requests the host received.
 */
public class QuantityHolder {
    public final int quantity;

    public QuantityHolder(int quantity) {
        this.quantity = quantity;
    }
}
