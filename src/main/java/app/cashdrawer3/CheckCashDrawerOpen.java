package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.SessionState;
import app.task.BaseTask;

import rx.Observable;

/**
 * @Description: 检查开/关钱柜的 Task
 *
 *
 */
public class CheckCashDrawerOpen extends BaseTask<Boolean> {

    protected CheckCashDrawerOpen(BackgroundExecutor executor, SchedulerProvider scheduler, ApiService repository) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private ApiService repository;

    /**
     * Zero means not yet set. The first build fills it from SessionState.getUserId, and later
     * builds reuse that value.
     */
    private long cachedShopId;
    private long shopId;

    @Override
    protected Observable<Boolean> buildObservable() {
        // Only a zero value is replaced, so a non-zero value set earlier is kept.
        if (cachedShopId == 0) {
            cachedShopId = SessionState.getUserId();
        }
        // shopId stays zero unless setShopId is called before building.
        return repository.saveIgnoreRemindTimestamp(cachedShopId, shopId);
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
