/*
 * Passes a raw List into the inherited value field, so element types are not checked.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the orders that were updated.
 */
public class OrderListHolder extends ValueHolder<List> {

    public OrderListHolder(List value) {
        super(value);
    }
}
