/*
 * Task that fetches a page of notifications from the cache store, filtered by keyword. The three
 * setters store the page size, keyword and language code. Their values are read only when the
 * observable is built, so they should be set before the task runs.
 */
package app.zenrorix.usecase;

import address.model.TreeConfigNode;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.CacheStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class FilteredListTask extends BaseTask<List<TreeConfigNode>> {
    private CacheStore cacheStore;

    private String languageCode;
    private int pageSize;
    private String keyword;

    public FilteredListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, CacheStore cacheStore) {
        super(backgroundExecutor, schedulerProvider);

        this.cacheStore = cacheStore;
    }

    @Override
    protected Observable<List<TreeConfigNode>> buildUseCaseObservable() {
        // Only the exact code "en" selects English, so null or any other code, such as "EN" or
        // "th", passes false.
        final boolean englishLanguage = "en".equals(languageCode);

        return cacheStore.getNotifications(pageSize, keyword, englishLanguage);
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
