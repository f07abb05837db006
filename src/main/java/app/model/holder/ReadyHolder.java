/*
 * Boxes the given boolean into the inherited value, which therefore starts out non-null.
 */
package app.model.holder;

/**
 * Posted when the host service has finished shutting down (true) or the shutdown failed (false).
 */
public class ReadyHolder extends ValueHolder<Boolean> {

    public ReadyHolder(boolean value) {
        super(value);
    }
}
