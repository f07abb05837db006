/*
 * Collects up to two shop settings, one parsed from a JSON string and one holding a mode number,
 * and stores them through AppStore.setItemFlag with false. The values come from fields set
 * beforehand and copied when buildObservable runs. The write itself happens on subscription
 * through fromCallable. The task emits true once setItemFlag returns, without reading its result.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.report.StringUtils;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

public class FoodyOrderSettingUpdate extends BaseTask<Boolean> {
    private AppStore shopRepository;
    private String savedSettingJson;
    private Gson gson;
    /**
     * Defaults to 0, which counts as a mode to write; reset sets -1 so that no mode entry is
     * added.
     */
    private int foodyMode;

    public FoodyOrderSettingUpdate(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                                   final AppStore shopRepository,
                                   Gson gson) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
        this.gson = gson;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // Copying into finals fixes the inputs for this observable; setters called afterwards
        // affect only the next build.
        final String json = savedSettingJson;
        final int mode = foodyMode;
        return
            Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        CompactSetting settingsUpdate = new CompactSetting();
                        settingsUpdate.shopSettings = new ArrayList<ShopSetting>();

                        if (!StringUtils.isEmpty(json)) {
                            // A malformed string makes Gson throw, which fromCallable delivers as
                            // onError, and nothing is stored.
                            ShopSetting setting =
                                gson.fromJson(json, ShopSetting.class);
                            settingsUpdate.shopSettings.add(setting);
                        }

                        // Example: mode 2 adds an entry with text "2". After reset, mode -1 adds
                        // nothing, and with an empty json the list stays empty, yet setItemFlag is
                        // still called.
                        if (mode >= 0) {
                            ShopSetting modeSetting =
                                new ShopSetting(ShopSettingField.DEVICE_SETTING_RECEIVE_ORDER_FROM_FOODY, String.valueOf(mode));
                            settingsUpdate.shopSettings.add(modeSetting);
                        }

                        shopRepository.setItemFlag(settingsUpdate, false);
                        return true;
                    }
                });
    }

    public void reset() {
        foodyMode = -1;
        savedSettingJson = "";
    }

    public void setFoodyMode(int foodyMode) {
        this.foodyMode = foodyMode;
    }

    public void setSettingJson(String settingsJson) {
        this.savedSettingJson = settingsJson;
    }
}
