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

/**
 * Use case to update the cash drawer status setting when the cash drawer is enabled
 */
public class CashDrawerStatusCheck extends BaseTask<Boolean> {
    private AppStore shopRepository;

    protected CashDrawerStatusCheck(AppStore shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        return Observable
            .fromCallable(new Func0<Boolean>() {
                @Override
                public Boolean call() {
                    return shopRepository.isEnabled();
                }
            })
            .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean enabled) {
                    // if cash drawer is not enabled, no need to update anything
                    if (enabled == null || !enabled) return Observable.just(true);

                    CompactSetting shopSettingsUpdate = new CompactSetting();
                    shopSettingsUpdate.shopSettings = new ArrayList<ShopSetting>();
                    shopSettingsUpdate.shopSettings.add(new ShopSetting(ShopSettingField.SHOP_SETTING_FIELD_CASH_DRAWER_STATUS, true));
                    return
                        shopRepository
                            .uploadSettingOrSaveLocally(shopSettingsUpdate);
                }
            }).map(new Func1<Boolean, Boolean>() {
                @Override
                public Boolean call(Boolean b) {
                    // The repository is flushed only after a successful write; on the disabled
                    // path the true skips uploadSettingOrSaveLocally but this step still flushes.
                    if (b) {
                        shopRepository.flush();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
    }

}
