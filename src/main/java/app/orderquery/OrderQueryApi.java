package app.orderquery;

import app.base.Repository;
import app.model.discount.Discount;

import java.util.List;

import rx.Observable;

/**
 * Order queries whose results are typed as Discount lists, keyed by String.
 */
public interface OrderQueryApi extends Repository<Discount, String> {
    Observable<List<Discount>> getCompletedOrders();

    Observable<List<Discount>> getPendingOrders();

    Observable<List<Discount>> getRecentOrders();

    /**
     * Looks up orders by a code string.
     */
    Observable<List<Discount>> searchOrders(String code);

    Observable<List<Discount>> getOrders();
}
