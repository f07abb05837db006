/*
 * Maps every pending CompactSetting from the AppStore to a TaxInfo built from its shop profile,
 * emitting null when the setting or profile is absent. There is no take(1), so the result follows
 * each later emission. The EventBus is only handed on to ProvidedTask.
 */
package app.zenrorix.usecase;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import address.selection.TaxInfo;
import app.storage2.AppStore;
import app.task.ProvidedTask;

import rx.Observable;
import rx.functions.Func1;

public class ShopInfoLoader extends ProvidedTask<TaxInfo> {
    private AppStore shopRepository;

    public ShopInfoLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus,
                          final AppStore shopRepository) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<TaxInfo> buildObservable() {
        return shopRepository
            .getPendingItems()
            .map(new Func1<CompactSetting, TaxInfo>() {
                @Override
                public TaxInfo call(CompactSetting setting) {
                    // The null is emitted as an ordinary item, so subscribers receive it like a
                    // TaxInfo.
                    if (setting == null || setting.shopProfile == null) return null;
                    return new TaxInfo(setting.shopProfile);
                }
            });
    }
}
