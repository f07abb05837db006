/*
 * Loads one cash drawer session by id, normalizes it and, when withFlows is set, attaches the
 * flows stored for it. setSessionId must be called before building, because the id is read when
 * buildObservable runs.
 */
package app.cashdrawer3;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CashSessionTask extends BaseTask<CashDrawerSession> {
  private ApiService repository;
  private String sessionId;
  private boolean withFlows = false;

  protected CashSessionTask(ApiService repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.repository = repository;
  }

  @Override
  protected Observable<CashDrawerSession> buildObservable() {
    final Observable<CashDrawerSession> obtainedItemFirst = repository.findByCode(sessionId).map(new Func1<CashDrawerSession, CashDrawerSession>() {
      @Override
      public CashDrawerSession call(CashDrawerSession cashDrawerSession) {
        // A missing session or a normalization failure becomes a null emission rather than an
        // error, so subscribers must handle null.
        if (cashDrawerSession == null) {
          return null;
        }
        try {
          return CashDrawerConverter.normalizeSession(cashDrawerSession);
        } catch (Exception error) {
          AppLog.debug("Can't convert CashSession loaded from DB: %s", cashDrawerSession);
          return null;
        }
      }
    });

    // The flows are looked up by the session's clientId and assigned to the same session object,
    // which is then emitted.
    if (this.withFlows) {
      return obtainedItemFirst.flatMap(new Func1<CashDrawerSession, Observable<? extends CashDrawerSession>>() {
        @Override
        public Observable<? extends CashDrawerSession> call(final CashDrawerSession current) {
          if (current == null) {
            return Observable.just(null);
          } else {
            return repository.listForName(current.clientId).map(new Func1<List<CashDrawerFlow>, CashDrawerSession>() {
              @Override
              public CashDrawerSession call(List<CashDrawerFlow> flows) {
                current.flows = flows;
                return current;
              }
            });
          }
        }
      });
    } else {
      return obtainedItemFirst;
    }
  }

  /**
   * Has no effect on an observable that is already built.
   */
  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }
}
