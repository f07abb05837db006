/*
 * Saves the shop language through uploadSettingOrSaveLocally, but only when the AppStore reports
 * isEmpty or forceRefresh is set; otherwise it emits false and writes nothing. The single
 * CompactSetting is built once in the constructor and reused by every run, with setLanguage
 * replacing its one entry.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class LanguageSettingUpdate extends BaseTask<Boolean> {
    private AppStore shopRepository;
    private CompactSetting settingsUpdate;
    private boolean forceRefresh = false;

    public LanguageSettingUpdate(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;

        // initialize the settings to update
        settingsUpdate = new CompactSetting();
        // setLanguage clears this list before adding, so repeated calls on one instance
        // keep only the latest entry.
        settingsUpdate.shopSettings = new ArrayList<ShopSetting>();
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        return
            Observable
                .fromCallable(new Func0<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Checked on subscription, not at build time, so the decision follows the
                        // store's state when the task actually runs.
                        return shopRepository.isEmpty();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean noCache) {
                        // forceRefresh is also read here, when the callback runs. Example: isEmpty
                        // false and forceRefresh false give false; either one true sends the
                        // update, which is empty if setLanguage was never called.
                        if (!noCache && !forceRefresh) return Observable.just(false);
                        return shopRepository.uploadSettingOrSaveLocally(settingsUpdate);
                    }
                });
    }

    public void setForceRefresh(boolean needSave) {
        forceRefresh = needSave;
    }

    public void setLanguage(String language) {
        settingsUpdate.shopSettings.clear();
        settingsUpdate.shopSettings.add(new ShopSetting(ShopSettingField.SHOP_SETTING_FIELD_LANGUAGE, language));
    }
}
