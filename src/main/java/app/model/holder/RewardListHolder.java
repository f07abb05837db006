/*
 * Stores a raw List as the inherited value, so element types go unchecked.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the regions after they were cached.
 */
public class RewardListHolder extends ValueHolder<List> {

    public RewardListHolder(List value) {
        super(value);
    }
}
