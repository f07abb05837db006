/*
 * Boxes the given int into the inherited value, so it starts out non-null.
 */
package app.model.holder;

/**
 * Posted with the current network type when connectivity changes.
 */
public class PageIndexHolder extends ValueHolder<Integer> {

    public PageIndexHolder(int value) {
        super(value);
    }
}
