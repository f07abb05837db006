/*
 * Stores an untyped object as the inherited value, so readers must cast it.
 */
package app.model.holder;

/**
 * Posted with the tax or service charge that was saved or loaded.
 */
public class SyncStateHolder extends ValueHolder<Object> {

    public SyncStateHolder(Object value) {
        super(value);
    }
}
