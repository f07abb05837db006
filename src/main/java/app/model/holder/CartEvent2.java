/*
 * Immutable event; the id is set once at construction and read through getCartId.
 */
package app.model.holder;

/**
 * Posted when one saved cart changed; carries its client id.
 */
public class CartEvent2 {
    private final String cartId;

    public CartEvent2(String cartId) {
        this.cartId = cartId;
    }

    public String getCartId() {
        return cartId;
    }
}
