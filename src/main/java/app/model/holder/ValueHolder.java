/*
 * Holds one mutable public value of any type. The no-argument constructor leaves it null until a
 * subclass or a caller assigns it.
 */
package app.model.holder;

/**
 * Base of the event-bus holders that carry one value. Subclasses either pass the value to the
 * constructor or set {@link #value} themselves; readers take it from the field or, in Kotlin, as
 * {@code data}.
 */
public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getData() {
        return value;
    }
}
