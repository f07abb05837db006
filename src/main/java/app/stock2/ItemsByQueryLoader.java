package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import app.task.BaseTask;
import ingredient.IngredientStockLog;
import java.util.List;
import rx.Observable;

/**
 * Loads the page of stock logs that follows the given cursor: a log's client time, server id and
 * client id.
 */
public class ItemsByQueryLoader extends BaseTask<List<IngredientStockLog>> {

    private PaymentApi repository;
    /**
     * Stays 0 until setCursor is called, which must happen before execute.
     */
    private long clientTime = 0L;
    private long serverId;
    private String clientId;

    protected ItemsByQueryLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    /**
     * The cursor is passed unchanged to the repository.
     */
    public void setCursor(long clientTime, long serverId, String clientId) {
        this.clientTime = clientTime;
        this.serverId = serverId;
        this.clientId = clientId;
    }

    @Override
    protected Observable<List<IngredientStockLog>> buildObservable() {
        return repository.getStockLogs(clientTime, serverId, clientId);
    }
}
