package app.payment;

import app.base.Repository;
import ingredient.Ingredient;
import ingredient.IngredientStockLog;
import ingredient.Stock;
import ingredient.StockAdjustment;

import java.util.List;

import rx.Observable;

/**
 * Ingredient and stock store, keyed by String.
 */
public interface PaymentApi extends Repository<Ingredient, String> {
    /**
     * timestamp, serverId and logCid are the cursor after which the returned stock logs begin.
     */
    Observable<List<IngredientStockLog>> getStockLogs(long timestamp, long serverId, String logCid);

    Observable<List<Ingredient>> getItemIngredients(String itemCid);

    /**
     * Takes stock adjustments and returns the matching Stock entries.
     */
    Observable<List<Stock>> adjustStocks(List<StockAdjustment> adjustments);

    Observable<List<Stock>> syncStocks();

    Observable<List<Ingredient>> observeIngredients();

    Observable<List<Ingredient>> syncIngredients();

    Observable<List<Stock>> observeStocks();
}
