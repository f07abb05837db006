/*
 * Immutable event whose raw-typed stock list subscribers must cast element by element.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the ingredient stocks that were updated.
 */
public class IngredientStocksUpdatedEvent {
    public final List stocks;

    public IngredientStocksUpdatedEvent(List stocks) {
        this.stocks = stocks;
    }
}
