/*
 * Immutable event exposing the updated ingredients as a raw-typed list in a public final field.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the ingredients that were updated.
 */
public class IngredientsUpdatedEvent {
    public final List ingredients;

    public IngredientsUpdatedEvent(List ingredients) {
        this.ingredients = ingredients;
    }
}
