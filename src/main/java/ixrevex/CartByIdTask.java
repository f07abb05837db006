/*
 * Loads one cart by id. The id set through setCartId is read when buildObservable runs and handed
 * to repository.fetchIxreVex, whose emissions are relayed.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class CartByIdTask extends BaseTask<IxreVex> {

    private CartRepository repository;
    private String cartId;

    public CartByIdTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<IxreVex> buildObservable() {
        // flatMap over a single value subscribes to the repository Observable once. A null id is
        // passed through unchanged, since the setter does no check.
        return Observable.just(cartId)
            .flatMap(new Func1<String, Observable<IxreVex>>() {
                @Override
                public Observable<IxreVex> call(String cartId) {
                    return repository.fetchIxreVex(cartId);
                }
            });
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
}
