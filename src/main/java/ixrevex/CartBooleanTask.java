/*
 * Passes the cart list given to setCarts to repository.markSeenDeliveryCarts and relays the
 * Boolean stream it returns.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CartBooleanTask extends BaseTask<Boolean> {

    private final CartRepository repository;
    private List<IxreVex> carts;

    public CartBooleanTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Boolean> buildObservable() {
        // The list is read when buildObservable runs, so setCarts must be called before it.
        // concatMap over a single value subscribes to the repository Observable exactly once.
        return Observable.just(carts)
            .concatMap(new Func1<List<IxreVex>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(List<IxreVex> carts) {
                    return repository.markSeenDeliveryCarts(carts);
                }
            });
    }

    /**
     * Stores the list by reference.
     */
    public void setCarts(List<IxreVex> carts) {
        this.carts = carts;
    }
}
