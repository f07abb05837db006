/*
 * Loads a page of cash drawer sessions through ApiService.loadPage and normalizes each session
 * with CashDrawerConverter before emitting the same list. A null or empty page becomes a single
 * null emission instead of an empty list.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerSession;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * @Description: 分页加载钱柜交班记录列表的 Task。
 */
public class SyncCashDrawerSessions extends BaseTask<List<CashDrawerSession>> {

    protected SyncCashDrawerSessions(ApiService repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private ApiService repository;

    private int pageSize;

    @Override
    protected Observable<List<CashDrawerSession>> buildObservable() {
        // pageSize has no setter, so each instance ends up loading pages of 50; zero or less is
        // always replaced this way.
        if (pageSize <= 0) {
            pageSize = 50;
        }
        // concatMap handles each emitted page in order, one after another.
        return repository.loadPage(pageSize).concatMap(new Func1<List<CashDrawerSession>, Observable<List<CashDrawerSession>>>() {
            @Override
            public Observable<List<CashDrawerSession>> call(List<CashDrawerSession> cashDrawerSessions) {
                if (cashDrawerSessions == null || cashDrawerSessions.size() < 1) {
                    return Observable.just(null);
                }
                for (CashDrawerSession session : cashDrawerSessions) {
                    // Errors are caught per session, then logged and skipped, so one failing
                    // session does not stop the others; it stays in the list in whatever state it
                    // was left.
                    try {
                        if (session == null) {
                            continue;
                        }
                        CashDrawerConverter.normalizeSession(session);
                    } catch (Exception e) {
                        AppLog.error(e);
                    }
                }
                return Observable.just(cashDrawerSessions);
            }
        });
    }
}
