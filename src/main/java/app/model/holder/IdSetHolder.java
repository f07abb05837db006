/*
 * Because the set may be null, subscribers check for null before reading ids.
 */
package app.model.holder;

import java.util.Set;

/**
 * Posted with the ids of the extra fees that are turned off for the staging cart, or null.
 */
public class IdSetHolder extends ValueHolder<Set<String>> {

    public IdSetHolder(Set<String> value) {
        super(value);
    }
}
