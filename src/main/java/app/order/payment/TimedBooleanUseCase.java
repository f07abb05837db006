/*
 * Combines the order store's uploadDirtyOrders stream with the cart store's hasPendingCarts stream
 * into one Boolean that is true only when the latest value of both is true, and re-emits whenever
 * either source emits.
 */
package app.order.payment;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.task.BaseTask;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;

public class TimedBooleanUseCase extends BaseTask<Boolean> {
    private OrderDataStore repository;
    private CartRepository cartRepository;
    /**
     * Off by default.
     */
    private boolean timeoutEnabled;

    protected TimedBooleanUseCase(final OrderDataStore repository,
                                  final CartRepository cartRepository,
                                  final BackgroundExecutor executor,
                                  final SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.repository = repository;
        this.cartRepository = cartRepository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // combineLatest emits nothing until both sources have emitted once; after that, true and
        // false give false, and a later true from carts gives true.
        Observable<Boolean> task = Observable.combineLatest(repository.uploadDirtyOrders(),
                cartRepository.hasPendingCarts(), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(final Boolean hasOrders, final Boolean hasCarts) {
                        return hasOrders && hasCarts;
                    }
                });

        // With the timeout on, the stream errors if it does not emit within 120 seconds;
        // timeoutEnabled is read at build time, so set it before executing.
        return timeoutEnabled ? task.timeout(120, TimeUnit.SECONDS) : task;
    }

    public void setTimeoutEnabled(final boolean enabled) {
        this.timeoutEnabled = enabled;
    }
}
