/*
 * Exposes the data source's stream of SubscriptionV2Change lists with no transformation, adding
 * only the executor and scheduler handed to BaseTask.
 */
package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.subscription.SubscriptionV2Change;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class PackListStream extends BaseTask<List<SubscriptionV2Change>> {

    private IxreVexSource dataProvider;

    protected PackListStream(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        super(background, scheduler);
        this.dataProvider = dataProvider;
    }

    @Override
    protected Observable<List<SubscriptionV2Change>> buildObservable() {
        // A new source observable is requested each time the task builds its observable.
        return dataProvider.getSubscriptionChanges();
    }
}
