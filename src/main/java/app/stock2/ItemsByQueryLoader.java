package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import app.task.BaseTask;
import ingredient.IngredientStockLog;
import java.util.List;
import rx.Observable;

/**
 * Loads the stock logs matching the given owner, merchant and query.
 */
public class ItemsByQueryLoader extends BaseTask<List<IngredientStockLog>> {

    private PaymentApi repository;
    /**
     * Stays 0 until setQuery is called, which must happen before execute.
     */
    private long ownerId = 0L;
    private long merchantId;
    private String query;

    protected ItemsByQueryLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    /**
     * The query is passed unchanged to the repository as a JSON string.
     */
    public void setQuery(long owner, long merchantId, String jsonQuery) {
        this.ownerId = owner;
        this.merchantId = merchantId;
        this.query = jsonQuery;
    }

    @Override
    protected Observable<List<IngredientStockLog>> buildObservable() {
        return repository.getStockLogs(ownerId, merchantId, query);
    }
}
