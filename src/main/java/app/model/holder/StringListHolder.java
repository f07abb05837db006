/*
 * Carries a string list in a final public field, storing the given reference without copying it.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the client ids of the delivery carts to accept automatically.
 */
public class StringListHolder {
    public final List<String> values;

    public StringListHolder(List<String> values) {
        this.values = values;
    }
}
