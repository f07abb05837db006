/*
 * Boxes the given long as the inherited value; no unit is enforced.
 */
package app.model.holder;

/**
 * Posted when the cash drawer ignore-remind time changes.
 */
public class TimestampHolder extends ValueHolder<Long> {

    public TimestampHolder(long value) {
        super(value);
    }
}
