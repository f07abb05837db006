/*
 * Task that loads a list of strings from one of two sources: loadFavorites when useAlternateSource
 * is true and loadRecent otherwise. The flag is read when the observable is built and defaults to
 * false, so recent entries load unless the setter is called first.
 */
package listing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.search.StringListSource;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class StringListTask extends BaseTask<List<String>> {
    private StringListSource repository;

    private boolean useAlternateSource = false;

    protected StringListTask(StringListSource repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide) {
        super(backgroundExecutor, schedulerProvide);

        this.repository = repository;
    }

    @Override
    protected Observable<List<String>> buildUseCaseObservable() {
        if (useAlternateSource) {
            return repository.loadFavorites();
        } else {
            return repository.loadRecent();
        }
    }

    public void setUseAlternateSource(final boolean value) {
        useAlternateSource = value;
    }
}
