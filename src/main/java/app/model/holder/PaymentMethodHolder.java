/*
 * Carries one untyped object in a final public field, which readers must cast themselves.
 */
package app.model.holder;

/**
 * Posted with the payment method settings after they were saved.
 */
public class PaymentMethodHolder {
    public final Object data;

    public PaymentMethodHolder(Object data) {
        this.data = data;
    }
}
