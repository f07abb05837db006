/*
 * Carries a raw List in a final public field, keeping the given reference unchanged.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the printers after the printer list changed.
 */
public class PrintItemListHolder {
    public final List list;

    public PrintItemListHolder(List list) {
        this.list = list;
    }
}
