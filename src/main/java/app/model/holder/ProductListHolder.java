/*
 * Passes a typed list of IngredientConsumption into the inherited value, so readers get it without
 * casting.
 */
package app.model.holder;

import ingredient.IngredientConsumption;

import java.util.List;

/**
 * Posted with the option ingredient usages that were saved.
 */
public class ProductListHolder extends ValueHolder<List<IngredientConsumption>> {

    public ProductListHolder(List<IngredientConsumption> value) {
        super(value);
    }
}
