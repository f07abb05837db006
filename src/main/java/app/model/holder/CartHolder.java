/*
 * Bus event type whose only state is the staging cart handed to the ValueHolder base.
 */
package app.model.holder;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

/**
 * Posted with the staging cart whenever it changed.
 */
public class CartHolder extends ValueHolder<StagingCart> {

    public CartHolder(StagingCart value) {
        super(value);
    }
}
