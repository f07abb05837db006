/*
 * Loads the delivery cart list only when FoodySettingsUtils.isFoodyIntegrated accepts the current
 * setting; otherwise it emits a single null.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.FoodySettingsUtils;
import address.selection.CompactSetting;
import app.storage2.AppStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CartListTask extends BaseTask<List<IxreVex>> {

    private CartRepository repository;
    private AppStore stateStore;

    public CartListTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider,
        CartRepository repository,
        AppStore stateStore) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.stateStore = stateStore;
    }

    @Override
    public Observable<List<IxreVex>> buildObservable() {
        // take(1) uses only the first setting emitted, so later setting changes neither re-run the
        // load nor keep this task subscribed to the store.
        return stateStore.getItems().take(1)
            .flatMap(new Func1<CompactSetting, Observable<List<IxreVex>>>() {
                @Override
                public Observable<List<IxreVex>> call(CompactSetting setting) {
                    if (FoodySettingsUtils.isFoodyIntegrated(setting)) {
                        return repository.loadDeliveryCarts();
                    } else {
                        // Subscribers get a null list, not an empty one, when the check fails.
                        return Observable.just(null);
                    }
                }
            });
    }
}
