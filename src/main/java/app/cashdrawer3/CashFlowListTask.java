/*
 * Loads one page of cash flows for a session and normalizes each flow before emitting the list.
 * Callers set the session id, page size and offset first. A null or empty session id gives a
 * single null emission.
 */
package app.cashdrawer3;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.StringUtils;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CashFlowListTask extends BaseTask<List<CashDrawerFlow>> {
  private ApiService repository;
  private String sessionId;
  private int pageSize;
  private int pageOffset;

  protected CashFlowListTask(ApiService repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.repository = repository;
  }

  @Override
  protected Observable<List<CashDrawerFlow>> buildObservable() {
    if (StringUtils.isNullOrEmpty(this.sessionId)) {
      return Observable.just(null);
    }
    // A zero page size becomes 50 and stays in the field for later builds; a negative value passes
    // through unchanged.
    if (pageSize == 0) {
      pageSize = 50;
    }

    return repository.searchItems(this.sessionId, this.pageOffset, this.pageSize).map(new Func1<List<CashDrawerFlow>, List<CashDrawerFlow>>() {
      @Override
      public List<CashDrawerFlow> call(List<CashDrawerFlow> flows) {
        // Flows are normalized in place and the same list is returned; a null or empty list passes
        // through as it is.
        if (flows != null && flows.size() >= 1) {
          for (CashDrawerFlow currentFlow : flows) {
            CashDrawerConverter.normalizeCashFlow(currentFlow);
          }
        }
        return flows;
      }
    });
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setPageOffset(int pageOffset) {
    this.pageOffset = pageOffset;
  }
}
