/*
 * Carries a list of carts, held in the inherited value field, together with the kind of change
 * that produced it and, optionally, where the event came from.
 */
package com.ixtefen.android.ocha.domain.communication.event;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import app.model.holder.ValueHolder;

public class CartEvent extends ValueHolder<List<Cart>> {

    public CartAction action;
    public EventSource source;

    public enum CartAction {
        RELOAD, UPDATE, UPDATE_FROM_SERVER, UPDATE_PRINT_COUNT
    }

    public CartEvent(CartAction action, List<Cart> cartList) {
        this.action = action;
        this.value = cartList;
    }

    /**
     * Only this constructor sets source; the two-argument form leaves it null.
     */
    public CartEvent(CartAction action, List<Cart> cartList, EventSource source) {
        this.action = action;
        this.value = cartList;
        this.source = source;
    }

    public enum EventSource {
        NORMAL, HOST
    }
}
