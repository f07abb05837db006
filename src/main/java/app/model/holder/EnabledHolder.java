/*
 * Wraps the new flag state as a boxed boolean in ValueHolder.
 */
package app.model.holder;

/**
 * Posted when a configuration flag changes; the value tells whether it is now enabled.
 */
public class EnabledHolder extends ValueHolder<Boolean> {

    public EnabledHolder(boolean value) {
        super(value);
    }
}
