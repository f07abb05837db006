/*
 * Stores a set of string ids as the inherited value, and a set cannot hold the same id twice.
 */
package app.model.holder;

import java.util.Set;

/**
 * Posted with the ids of the discounts that are active in the staging cart.
 */
public class TagSetHolder extends ValueHolder<Set<String>> {

    public TagSetHolder(Set<String> value) {
        super(value);
    }
}
