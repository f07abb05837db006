/*
 * Immutable bus event wrapping a single boolean in a ValueHolder.
 */
package app.model.holder;

/**
 * Posted when the host service has finished starting (true) or has stopped being active (false).
 */
public class ActiveHolder extends ValueHolder<Boolean> {

    public ActiveHolder(boolean value) {
        super(value);
    }
}
