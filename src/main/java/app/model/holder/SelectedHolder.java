/*
 * Boxes the given boolean as the inherited value, so a new instance never holds null.
 */
package app.model.holder;

/**
 * Posted when the offline-order state changes; true while orders are saved only on this device.
 */
public class SelectedHolder extends ValueHolder<Boolean> {

    public SelectedHolder(boolean value) {
        super(value);
    }
}
