/*
 * Wraps a raw-typed list, so subscribers must cast its elements themselves.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the categories after they were saved.
 */
public class CategoryListHolder extends ValueHolder<List> {

    public CategoryListHolder(List value) {
        super(value);
    }
}
