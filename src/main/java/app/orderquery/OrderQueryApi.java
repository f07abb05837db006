/*
 * Extends the generic Repository with five discount queries, each returning an rx Observable that
 * emits a List of Discount; only searchDiscounts takes an argument.
 */
package app.orderquery;

import app.base.Repository;
import app.model.discount.Discount;

import java.util.List;

import rx.Observable;

/**
 * Discount store, keyed by String.
 */
public interface OrderQueryApi extends Repository<Discount, String> {
    Observable<List<Discount>> observeDiscounts();

    Observable<List<Discount>> getPercentageDiscounts();

    Observable<List<Discount>> observeLocalDiscounts();

    /**
     * Looks up discounts by name.
     */
    Observable<List<Discount>> searchDiscounts(String name);

    Observable<List<Discount>> syncDiscounts();
}
