package app.zenrorix.usecase;

import app.base.BaseResponse2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.stats.StatsService;
import app.task.BaseTask;

import rx.Observable;

/**
 * Requests the past-report email for productId, which is 0 until setProductId is called.
 */
public class ProductLoader extends BaseTask<BaseResponse2> {
    private long productId;
    private StatsService productRepository;

    public ProductLoader(final StatsService productRepository,
                         BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.productRepository = productRepository;
    }

    @Override
    protected Observable<BaseResponse2> buildObservable() {
        return productRepository.requestPastReportEmail(productId);
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
