/*
 * Passes a cart and an OutOfStockResult option to repository.cancelIxreVex and relays the cart it
 * emits. setCart and setOption return this so they can be chained. Both values are read when
 * buildObservable runs, so one left unset reaches the repository as null.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartUpdateTask extends BaseTask<IxreVex> {

    private CartRepository repository;
    private IxreVex cart;
    private OutOfStockResult option;

    public CartUpdateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<IxreVex> buildObservable() {
        return this.repository.cancelIxreVex(cart, option);
    }

    /**
     * Order relative to setCart does not matter.
     */
    public CartUpdateTask setOption(OutOfStockResult option) {
        this.option = option;
        return this;
    }

    public CartUpdateTask setCart(IxreVex cart) {
        this.cart = cart;
        return this;
    }
}
