/*
 * Immutable event exposing the refreshed pages through a raw-typed public final list.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the grid pages after they were refreshed.
 */
public class GroupListHolder {
    public final List items;

    public GroupListHolder(List items) {
        this.items = items;
    }
}
