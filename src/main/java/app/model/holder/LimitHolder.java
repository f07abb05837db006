/*
 * Boxes the primitive error code into the ValueHolder base.
 */
package app.model.holder;

/**
 * Posted with the error code of a request that hit a server-side limit.
 */
public class LimitHolder extends ValueHolder<Integer> {

    public LimitHolder(int value) {
        super(value);
    }
}
