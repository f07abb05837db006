/*
 * Saves a CompactSetting and, once the save reports success, runs a ShopOwnerNameTask on its shop
 * profile. The outcome of the save decides the result: each owner name the sync emits is mapped
 * back to true, while a failed save emits false and skips the sync. The settings must be given
 * through one of the setters before building.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class ShopSettingUpdateAndSync extends BaseTask<Boolean> {
    private ShopOwnerNameTask shopSync;
    private AppStore shopRepository;
    private CompactSetting settings;
    private boolean fullSave = false;

    public ShopSettingUpdateAndSync(
        ShopOwnerNameTask shopSync, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
        this.shopSync = shopSync;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // fullSave chooses uploadSetting; otherwise uploadSettingOrSaveLocally. setSettings alone
        // leaves any earlier fullSave value in place.
        Observable<Boolean> saveSettings = (fullSave ? shopRepository.uploadSetting(settings) : shopRepository.uploadSettingOrSaveLocally(settings));
        return saveSettings.flatMap(new Func1<Boolean, Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call(final Boolean saved) {
                // shopSync.buildObservable is chained directly into this stream, so an error or an
                // empty completion from the sync becomes the outcome of this task.
                if (saved) {

                    // after a successful save, run the sync task with the shop profile
                    shopSync.setShopProfile(settings.shopProfile);
                    return
                        shopSync.buildObservable().map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String ownerName) {
                                return saved;
                            }
                        });
                } else {
                    return Observable.just(saved);
                }
            }
        });
    }

    public void setSettingsAndFullSave(CompactSetting settings, boolean fullSave) {
        this.settings = settings;
        this.fullSave = fullSave;
    }

    public void setSettings(CompactSetting settings) {
        this.settings = settings;
    }
}
