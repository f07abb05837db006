/*
 * Typed list wrapper, so subscribers get the saved item-to-modifier-set links without casting
 * elements.
 */
package app.model.holder;

import app.model.modifier.ItemModifierLink;

import java.util.List;

/**
 * Posted with the item-to-modifier-set links that were saved.
 */
public class DiscountListHolder extends ValueHolder<List<ItemModifierLink>> {

    public DiscountListHolder(List<ItemModifierLink> value) {
        super(value);
    }
}
