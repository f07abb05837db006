/*
 * Acts as the switchMap function of the batch print chain in CartListPresenter.printCartList. For
 * each cart it sets that cart on the shared print task and starts the task with a
 * PrintCartSubscriber, which advances the batch.
 */
package app.cart4;

import android.app.Activity;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import app.printing3.BasePrintTask;

import rx.Observable;
import rx.functions.Func1;

class PrintCartFunc implements Func1<Cart, Observable<Boolean>> {
    final CartListPresenter presenter;
    final BasePrintTask printTask;
    final Activity activity;
    /**
     * Holds the whole batch as a raw List, so PrintCartSubscriber has to cast when it fetches the
     * next cart.
     */
    final List carts;

    PrintCartFunc(CartListPresenter presenter, BasePrintTask printTask, Activity activity, List carts) {
        this.presenter = presenter;
        this.printTask = printTask;
        this.activity = activity;
        this.carts = carts;
    }

    /**
     * Returns an Observable of TRUE at once. The printing runs in the task's own subscription, so
     * switchMap never waits for it.
     */
    @Override
    public Observable<Boolean> call(Cart cart) {
        printTask.setCart(cart);
        printTask.executeWithUnsubscribe(new PrintCartSubscriber(this, cart), true);
        return Observable.just(Boolean.TRUE);
    }
}
