/*
 * Applies a local cart update through repository.localUpdateIxreVex with the cart and flag set
 * beforehand. When no cart was set, it emits true without touching the repository.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartStatusUpdateTask extends BaseTask<Boolean> {
    private CartRepository repository;
    private IxreVex cart;
    private boolean flag;

    public CartStatusUpdateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Boolean> buildObservable() {
        // The null check runs when buildObservable is called, not on subscription. flag defaults
        // to false if setFlag is never called.
        if (cart != null) {
            return repository.localUpdateIxreVex(cart, flag);
        } else {
            return Observable.just(Boolean.TRUE);
        }
    }

    public void setCart(IxreVex cart) {
        this.cart = cart;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
