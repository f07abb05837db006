/*
 * Loads a cash drawer session chosen by the app settings, normalizes it and can attach its flows.
 * Each settings value from getItems starts a new lookup. The source is the latest session when the
 * settings pass the active check and route delivery orders to the cash drawer. Otherwise it is the
 * default session when useLastClosed is set, and the current session in all other cases.
 */
package app.cashdrawer3;

import address.selection.CompactSetting;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.FoodySettingsUtils;
import app.storage2.AppStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CashSessionLoadTask extends BaseTask<CashDrawerSession> {
  private ApiService repository;
  private AppStore appStore;
  private boolean useLastClosed = false;
  private boolean withFlows = false;

  protected CashSessionLoadTask(ApiService repository, AppStore appStore, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.repository = repository;
    this.appStore = appStore;
  }

  @Override
  protected Observable<CashDrawerSession> buildObservable() {
    return this.appStore.getItems().flatMap(new Func1<CompactSetting, Observable<CashDrawerSession>>() {
      @Override
      public Observable<CashDrawerSession> call(CompactSetting compactSetting) {
        Observable<CashDrawerSession> observable = null;
        // This check takes precedence over useLastClosed, so while delivery orders go to the cash
        // drawer the flag has no effect.
        if (compactSetting != null && FoodySettingsUtils.isFoodyActive(compactSetting)
            && compactSetting.isDeliveryOrderToCashDrawer()) {
          observable = repository.latestItem();
        } else if (useLastClosed) {
          observable = repository.loadDefault();
        } else {
          observable = repository.currentItem();
        }

        final Observable<CashDrawerSession> obtainedItemFirst = observable.map(new Func1<CashDrawerSession, CashDrawerSession>() {


          @Override
          public CashDrawerSession call(CashDrawerSession cashDrawerSession) {
            // A missing session, or one that fails normalization, is emitted as null instead of as
            // an error.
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

        // With flows requested, a non-null session gets the list from listForName for its clientId
        // before it is emitted; a null session stays null.
        if (withFlows) {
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
    });
  }

  /**
   * Read each time a settings value arrives, not when the task is built.
   */
  public void setUseLastClosed(boolean useLastClosed) {
    this.useLastClosed = useLastClosed;
  }
}
