/*
 * Exposes repository.getDeliveryStatus as a task with no inputs. Each buildObservable call asks
 * the repository for a new Observable and relays its BaseResponse2 results unchanged.
 */
package ixrevex;

import app.base.BaseResponse2;
import app.cart6.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartSnapshotTask extends BaseTask<BaseResponse2> {

    private CartRepository repository;

    public CartSnapshotTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<BaseResponse2> buildObservable() {
        return repository.getDeliveryStatus();
    }
}
