/*
 * Passes a raw List into the inherited value field, so the element types go unchecked.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the discounts after they were saved or loaded.
 */
public class NoteListHolder extends ValueHolder<List> {

    public NoteListHolder(List value) {
        super(value);
    }
}
