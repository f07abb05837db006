package app.payment;

import app.base.Repository;
import ingredient.Ingredient;
import ingredient.IngredientStockLog;
import ingredient.Stock;
import ingredient.StockAdjustment;

import java.util.List;

import rx.Observable;

/**
 * Payment queries typed on ingredient and stock models, keyed by String.
 */
public interface PaymentApi extends Repository<Ingredient, String> {
    /**
     * from and to bound the time range of the returned stock logs; channel narrows the query.
     */
    Observable<List<IngredientStockLog>> getPaymentsInRange(long from, long to, String channel);

    Observable<List<Ingredient>> getPaymentsByCode(String code);

    /**
     * Takes stock adjustments and returns the matching Stock entries.
     */
    Observable<List<Stock>> getChannelsFor(List<StockAdjustment> channelIds);

    Observable<List<Stock>> getPaymentChannels();

    Observable<List<Ingredient>> getPaymentList();

    Observable<List<Ingredient>> getPayments();

    Observable<List<Stock>> getActiveChannels();
}
