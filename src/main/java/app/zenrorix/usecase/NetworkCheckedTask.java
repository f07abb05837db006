/*
 * Task that uploads the opened session. Only when that call emits true does it upload a shop
 * setting that holds settingId as the device that receives delivery orders. The setting is built
 * before the chain runs, so settingId is captured when the observable is built. A false result
 * ends the stream with a NetworkException instead of a value.
 */
package app.zenrorix.usecase;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class NetworkCheckedTask extends BaseTask<Boolean> {
    private AppStore repository;
    private ApiService apiService;

    /**
     * Defaults to 0, which is sent as the string "0" if setSettingId is never called.
     */
    private long settingId = 0;

    protected NetworkCheckedTask(AppStore repository, ApiService apiService, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide) {
        super(backgroundExecutor, schedulerProvide);

        this.repository = repository;
        this.apiService = apiService;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        final CompactSetting setting = new CompactSetting();
        setting.shopSettings = new ArrayList<>();
        setting.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_RECEIVE_DELIVERY_ORDER_TO_CASH_DRAWER_DEVICE_ID, String.valueOf(settingId)));

        // concatMap handles each emitted Boolean in order and runs at most one setting upload at a
        // time.
        return apiService.uploadOpenedSession().concatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                if (aBoolean) {
                    return repository.uploadSetting(setting);
                } else {
                    // This error, carrying code 1002, terminates the stream, so no later values
                    // are processed.
                    return Observable.error(new NetworkException(1002));
                }
            }
        });
    }

    public void setSettingId(final long settingId) {
        this.settingId = settingId;
    }
}
