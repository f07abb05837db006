/*
 * Searches carts and selects one discount entry. searchCarts forwards each List<CartDiscount> from
 * cartSearchInteractor to the view, and selectCart hands the chosen entry to cartSelectInteractor
 * and ignores the outcome. Both tasks are assigned through CartSearchPresenterInjector and
 * released in unsubscribe2.
 */
package app.cart4;

import android.text.TextUtils;

import java.util.List;

import app.cart.task.CartDiscountEditTask;
import app.cart.task.CartListStreamTask;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;

import rx.Subscriber;

public class CartSearchPresenter extends BasePresenter<CartSummaryView> {

    CartListStreamTask cartSearchInteractor;

    CartDiscountEditTask cartSelectInteractor;

    /**
     * Releases both tasks after the base cleanup.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        cartSearchInteractor.unsubscribe();
        cartSelectInteractor.unsubscribe();
    }

    /**
     * A null or empty keyword returns at once. The keyword only gates the call and is not handed
     * to cartSearchInteractor. Errors are swallowed, so the view keeps its last list.
     */
    public void searchCarts(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        cartSearchInteractor.execute(new Subscriber<List<CartDiscount>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<CartDiscount> carts) {
                view.showItems(carts);
            }
        });
    }

    /**
     * setDiscount must run before the task starts. executeOnEmptySubscriber discards the result.
     */
    public void selectCart(CartDiscount cart) {
        cartSelectInteractor.setDiscount(cart);
        cartSelectInteractor.executeOnEmptySubscriber();
    }

    public CartSearchPresenter(CartSummaryView view) {
        super(view);
    }
}
