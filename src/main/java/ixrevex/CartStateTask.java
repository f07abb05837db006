/*
 * Relays the delivery state stream from repository.observeDeliveryState as a task. The map passes
 * each CartStateSnapshot through as the same object, so subscribers see exactly what the
 * repository emits.
 */
package ixrevex;

import app.cart6.CartRepository;
import delivery3.CartStateSnapshot;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class CartStateTask extends BaseTask<CartStateSnapshot> {

    private CartRepository repository;

    public CartStateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<CartStateSnapshot> buildObservable() {
        // A new repository Observable is requested on each buildObservable call.
        return repository.observeDeliveryState()
            .map(new Func1<CartStateSnapshot, CartStateSnapshot>() {
                @Override
                public CartStateSnapshot call(CartStateSnapshot state) {
                    return state;
                }
            });
    }
}
