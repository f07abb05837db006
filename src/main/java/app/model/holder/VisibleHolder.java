/*
 * Boxes the given boolean as the inherited value, so it starts out non-null.
 */
package app.model.holder;

/**
 * Posted when the offline-cart state changes; true while carts are saved only on this device.
 */
public class VisibleHolder extends ValueHolder<Boolean> {

    public VisibleHolder(boolean value) {
        super(value);
    }
}
