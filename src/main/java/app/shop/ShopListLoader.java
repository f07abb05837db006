/*
 * Task that loads the list of MallProduct entries from StoreDataApi.loadTypes. It takes no
 * parameters, so every execution runs the same query. The constructor is protected, so code
 * outside app.shop and its subclasses obtains instances through ShopListLoaderFactory.create.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;
import app.task.BaseTask;
import billing.model.MallProduct;

import java.util.List;

import rx.Observable;

public class ShopListLoader extends BaseTask<List<MallProduct>> {

    private StoreDataApi shopRepository;

    protected ShopListLoader(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<List<MallProduct>> buildObservable() {
        return shopRepository.loadTypes();
    }

}
