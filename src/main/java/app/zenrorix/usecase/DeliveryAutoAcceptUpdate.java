/*
 * Builds a settings update for automatic delivery acceptance and sends it with
 * AppStore.uploadSetting, emitting that call's Boolean result. The flag comes from autoAccept when
 * buildObservable runs, so setAutoAccept must be called first. Without it, the field's default
 * false disables the option.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.report.SessionState;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Writes the delivery auto-accept flag through uploadSetting, the same path ShopSettingUpdateAndSync
 * uses for a full save.
 */
public class DeliveryAutoAcceptUpdate extends BaseTask<Boolean> {
    private AppStore shopRepository;
    private boolean autoAccept;

    public DeliveryAutoAcceptUpdate(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // just captures the current autoAccept value at build time; a later setAutoAccept does not
        // change an observable already built.
        return
            Observable
                .just(autoAccept)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean isAutoAccept) {
                        CompactSetting settingsUpdate = new CompactSetting();
                        settingsUpdate.shopSettings = new ArrayList<ShopSetting>();
                        settingsUpdate.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_FOODY_AUTO_ACCEPT_DELIVERY, isAutoAccept.booleanValue()));

                        // when enabling, also store the device id setting
                        if (isAutoAccept) {
                            // The stored value is the company id from SessionState turned into a
                            // string; disabling sends only the flag entry and leaves this one out.
                            settingsUpdate.shopSettings.add(new ShopSetting(
                                ShopSettingField.SETTING_FOODY_AUTO_ACCEPT_DELIVERY_DEVICE_ID,
                                String.valueOf(SessionState.getCompanyId())));
                        }

                        return shopRepository.uploadSetting(settingsUpdate);
                    }
                });

    }

    public void setAutoAccept(boolean autoAccept) {
        this.autoAccept = autoAccept;
    }
}
