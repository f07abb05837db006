/*
 * Carries a string list in one final public field, keeping the given reference as it is.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the permissions of the current user after they were loaded.
 */
public class NameListHolder {
    public final List<String> names;

    public NameListHolder(List<String> names) {
        this.names = names;
    }
}
