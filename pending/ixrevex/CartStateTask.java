package ixrevex;

import cartrepository.CartRepository;
import deliverystate.CartStateSnapshot;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

/**
 * Passes the repository's cart-state stream through unchanged.
 */
public class CartStateTask extends BaseTask<CartStateSnapshot> {

    private CartRepository repository;

    public CartStateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<CartStateSnapshot> buildObservable() {
        return repository.observeCartState()
            .map(new Func1<CartStateSnapshot, CartStateSnapshot>() {
                @Override
                public CartStateSnapshot call(CartStateSnapshot state) {
                    // Identity mapping; the emitted snapshots are the repository's own objects.
                    return state;
                }
            });
    }
}
