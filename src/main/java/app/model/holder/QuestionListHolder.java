/*
 * Carries a raw List in a final public field, storing the reference as given.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the items that were updated.
 */
public class QuestionListHolder {
    public final List items;

    public QuestionListHolder(List items) {
        this.items = items;
    }
}
