/*
 * Task that saves the cash drawer feature flag. setDrawerEnabled stores the flag, and building the
 * observable wraps it in a single shop setting that is passed to uploadSettingOrSaveLocally. The
 * flag is read when the observable is built, so it must be set before the task runs.
 */
package app.zenrorix.usecase;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.ArrayList;

import rx.Observable;

public class CashDrawerTask extends BaseTask<Boolean> {
    private AppStore repository;

    /**
     * Defaults to false, so running the task without calling the setter switches the feature off.
     */
    private boolean drawerEnabled = false;

    protected CashDrawerTask(AppStore repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide) {
        super(backgroundExecutor, schedulerProvide);

        this.repository = repository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        final CompactSetting setting = new CompactSetting();
        setting.shopSettings = new ArrayList<>();
        setting.shopSettings.add(new ShopSetting(ShopSettingField.SHOP_SETTING_FIELD_CASH_DRAWER_STATUS, drawerEnabled));

        AppLog.info(String.format("CashDrawer begin to switch cash drawer management feature value: %b", drawerEnabled));

        return repository.uploadSettingOrSaveLocally(setting);
    }

    /**
     * The Boolean parameter is unboxed into a primitive, so passing null throws
     * NullPointerException.
     */
    public void setDrawerEnabled(Boolean enabled) {
        drawerEnabled = enabled;
    }
}
