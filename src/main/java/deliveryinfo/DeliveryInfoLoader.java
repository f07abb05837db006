/*
 * Gives BaseTask the executor and scheduler, and supplies the work as the account source's
 * loadAccountInfo observable.
 */
package deliveryinfo;

import account.AccountInfoModel;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.items2.AccountInfoSource;
import app.task.BaseTask;

import rx.Observable;

/**
 * Loads the shop's delivery account information.
 */
public class DeliveryInfoLoader extends BaseTask<AccountInfoModel> {

    private final AccountInfoSource accountInfoSource;

    public DeliveryInfoLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, AccountInfoSource accountInfoSource) {
        super(backgroundExecutor, schedulerProvider);
        this.accountInfoSource = accountInfoSource;
    }

    @Override
    protected Observable<AccountInfoModel> buildObservable() {
        // Each call gets a new observable straight from the source; nothing is cached in this
        // class.
        return accountInfoSource.loadAccountInfo();
    }
}
