/*
 * A ValueHolder typed to carry a CartPair, passing the given pair straight to its superclass.
 */
package app.cart.datastore;

import app.model.holder.ValueHolder;

public class CartStateHolder extends ValueHolder<CartPair> {

    public CartStateHolder(CartPair value) {
        super(value);
    }
}
