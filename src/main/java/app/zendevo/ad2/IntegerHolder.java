/*
 * ValueHolder fixed to Integer, built from a primitive int that is boxed.
 */
package app.zendevo.ad2;

import app.model.holder.ValueHolder;

public final class IntegerHolder extends ValueHolder<Integer> {
    public IntegerHolder(int value) {
        super(value);
    }
}
