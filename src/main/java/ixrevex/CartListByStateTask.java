/*
 * Picks one of two repository sources for the delivery cart list using the onlyAccepted flag: true
 * reads getLocalDeliveryCarts and false calls loadDeliveryCarts. CartStateCombineTask sets this
 * flag from its forceRefresh value.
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

public class CartListByStateTask extends BaseTask<List<IxreVex>> {

    private CartRepository repository;
    /**
     * Defaults to false, so without a setter call loadDeliveryCarts is used.
     */
    private boolean onlyAccepted;

    public CartListByStateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<List<IxreVex>> buildObservable() {
        // The flag is captured when buildObservable runs, and changing it afterwards does not
        // affect an Observable already built.
        return Observable.just(onlyAccepted)
            .flatMap(new Func1<Boolean, Observable<List<IxreVex>>>() {
                @Override
                public Observable<List<IxreVex>> call(Boolean onlyAccepted) {
                    if (onlyAccepted) {
                        return repository.getLocalDeliveryCarts();
                    } else {
                        return repository.loadDeliveryCarts();
                    }
                }
            });
    }

    public void setOnlyAccepted(boolean onlyAccepted) {
        this.onlyAccepted = onlyAccepted;
    }
}
