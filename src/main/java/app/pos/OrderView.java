/*
 * Extends OrderDataStore with a callback that displays a list of order bundles.
 */
package app.pos;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;

import app.order2.OrderDataStore;

import java.util.List;

public interface OrderView extends OrderDataStore {

    void showOrders(List<? extends OrderBundle> orderBundles);

}
