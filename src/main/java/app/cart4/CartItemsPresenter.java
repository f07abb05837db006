/*
 * Loads the carts that belong to one table and hands them to a CartListCallback view. loadItems
 * configures the injected TableCartsTask with the table and with whether the staging cart is
 * included, then executes it. Each emitted list goes to the view, and any error goes to an error
 * dialog.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import app.cart.task.TableCartsTask;
import app.cart.view.CartListCallback;
import app.common.table.TableShape;
import app.mvp.BasePresenter;

import java.util.List;

import rx.Subscriber;

public class CartItemsPresenter extends BasePresenter<CartListCallback> {
    /**
     * Filled through CartItemsPresenterInjector, and must be set before loadItems runs.
     */
    TableCartsTask cartStore;

    public CartItemsPresenter(CartListCallback view) {
        super(view);
    }

    public void loadItems(TableShape table, boolean isOnlineBill) {
        cartStore.setTableData(table);
        cartStore.setIncludeStagingCart(isOnlineBill);
        cartStore.execute(new Subscriber<List<? extends Cart>>() {
            @Override
            public void onNext(List<? extends Cart> carts) {
                view.showItems((List<Cart>) carts);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogHelper2.showError(e);
            }
        });
    }

    /**
     * Includes the staging cart by default.
     */
    public void loadItemsDefault(TableShape table) {
        loadItems(table, true);
    }
}
