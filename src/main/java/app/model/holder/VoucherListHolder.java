/*
 * Stores a raw List as the inherited value, with element types left unchecked.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the staff users after they were saved.
 */
public class VoucherListHolder extends ValueHolder<List> {

    public VoucherListHolder(List value) {
        super(value);
    }
}
