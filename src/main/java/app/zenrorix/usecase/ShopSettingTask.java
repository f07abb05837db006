/*
 * Both values come from setters and are read when the observable is built, so they must be set
 * first. A value stays in place for later runs until it is replaced, for example with null to
 * switch back to verification only.
 */
package app.zenrorix.usecase;

import address.selection.CompactSetting;
import address.selection.EmailSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

/**
 * Verifies the email for shopKey, after first saving the email setting when one is given.
 */
public class ShopSettingTask extends BaseTask<Boolean> {
    private AppStore repository;

    private String shopKey;
    private EmailSetting settingValue;

    public ShopSettingTask(AppStore repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide) {
        super(backgroundExecutor, schedulerProvide);

        this.repository = repository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        // With no setting value the task only sends the verification.
        if (settingValue == null) {
            return repository.verifyEmail(shopKey);
        } else {
            final CompactSetting setting = new CompactSetting();
            // A new CompactSetting is made on each run and carries only the email part.
            setting.emailSetting = settingValue;

            return repository.uploadSettingOrSaveLocally(setting)
                             .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                 @Override
                                 public Observable<Boolean> call(Boolean ok) {
                                     return repository.verifyEmail(shopKey);
                                 }
                             });
        }
    }

    public void setShopKey(String key) {
        this.shopKey = key;
    }

    public void setSettingValue(EmailSetting value) {
        this.settingValue = value;
    }
}
