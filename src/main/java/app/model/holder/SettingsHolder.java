/*
 * Stores any object, null included, as the inherited value, and readers cast it themselves.
 */
package app.model.holder;

/**
 * Posted with the saved printer configuration, or null when it was cleared.
 */
public class SettingsHolder extends ValueHolder<Object> {

    public SettingsHolder(Object value) {
        super(value);
    }
}
