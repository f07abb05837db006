/*
 * Loads extra-fee items for an ItemListView and adds a chosen extra fee to the cart. search
 * ignores empty or null text; otherwise it runs the item loader, shows each emitted list and drops
 * errors. addToCart sets the fee on the edit task and runs that task without a subscriber of its
 * own.
 */
package app.cart4;

import android.text.TextUtils;

import app.cart.pricing.ExtraFeeAmount;
import app.cart.task.CalculateCartItemsTask;
import app.cart.task.CartExtraFeeEditTask;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;

import java.util.List;

import rx.Subscriber;

public class SearchPresenter extends BasePresenter<ItemListView> {
    CalculateCartItemsTask itemLoader;
    CartExtraFeeEditTask cartEditor;

    /**
     * Runs the base cleanup first, then cancels both tasks, so both must have been injected by
     * then.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        itemLoader.unsubscribe();
        cartEditor.unsubscribe();
    }

    public SearchPresenter(ItemListView view) {
        super(view);
    }

    public void search(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        itemLoader.execute(new Subscriber<List<ExtraFeeAmount>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<ExtraFeeAmount> cartItems) {
                view.showItems(cartItems);
            }
        });
    }

    public void addToCart(CartExtraFee item) {
        cartEditor.setExtraFee(item);
        cartEditor.executeOnEmptySubscriber();
    }
}
