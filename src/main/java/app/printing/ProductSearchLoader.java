/*
 * Streams AreaData from TableAreaManager for a keyword as a BaseTask. search stores the keyword
 * and then calls executeWithUnsubscribe with true, and buildObservable passes the stored keyword
 * to observeTableArea.
 */
package app.printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.common.table.AreaData;
import app.tablemanager.TableAreaManager;
import app.task.BaseTask;

import rx.Observable;
import rx.Subscriber;

public class ProductSearchLoader extends BaseTask<AreaData> {
    private String keyword;
    private TableAreaManager tableAreaManager;

    protected ProductSearchLoader(TableAreaManager tableAreaManager, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.tableAreaManager = tableAreaManager;
    }

    public void search(String keyword, Subscriber<AreaData> subscriber) {
        // One field serves every call, so each search replaces the previous keyword.
        this.keyword = keyword;
        executeWithUnsubscribe(subscriber, true);
    }

    @Override
    protected Observable<AreaData> buildObservable() {
        return this.tableAreaManager.observeTableArea(this.keyword);
    }
}
