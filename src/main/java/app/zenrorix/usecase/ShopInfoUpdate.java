/*
 * Saves one TaxInfo through AppStore.saveConfig and emits that call's result; setShopInfo supplies
 * the value.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.TaxInfo;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;

public class ShopInfoUpdate extends BaseTask<Boolean> {
    private TaxInfo shopInfo;
    private AppStore shopRepository;

    public ShopInfoUpdate(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // shopInfo is read at build time; without a prior setShopInfo it is null.
        return shopRepository.saveConfig(shopInfo);
    }

    public void setShopInfo(TaxInfo info) {
        this.shopInfo = info;
    }
}
