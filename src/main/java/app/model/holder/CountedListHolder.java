/*
 * Immutable event carrying only the new count as a primitive int.
 */
package app.model.holder;

/**
 * Posted when the number of stored members changes.
 */
public class CountedListHolder {
    public final int count;

    public CountedListHolder(int count) {
        this.count = count;
    }
}
