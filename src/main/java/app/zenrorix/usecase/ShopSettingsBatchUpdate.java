/*
 * Hands a ReceiptSetting and a list of ShopSetting items to AppStore.saveReceiptAndShopSettings in
 * one call and emits its Boolean result. Both inputs come from setters and are read when
 * buildObservable runs; either one left unset is passed as null.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.ReceiptSetting;
import address.selection.ShopSetting;
import app.storage2.AppStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class ShopSettingsBatchUpdate extends BaseTask<Boolean> {
    private AppStore shopRepository;
    private ReceiptSetting settings;
    private List<ShopSetting> items;

    public ShopSettingsBatchUpdate(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        return shopRepository.saveReceiptAndShopSettings(settings, items);
    }

    public void setItems(List<ShopSetting> items) {
        this.items = items;
    }

    public void setSettings(ReceiptSetting settings) {
        this.settings = settings;
    }
}
