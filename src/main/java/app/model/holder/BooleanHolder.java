/*
 * Wraps one primitive boolean, boxed, in the ValueHolder base.
 */
package app.model.holder;

/**
 * Bus event carrying a boolean flag.
 */
public class BooleanHolder extends ValueHolder<Boolean> {

    public BooleanHolder(boolean value) {
        super(value);
    }
}
