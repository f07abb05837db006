/*
 * Base for cash drawer tasks that apply a payload of type T to the current cash drawer session.
 * buildObservable reads the first settings value and stops with a single null emission when the
 * cash drawer is disabled or settings are missing. Otherwise it loads the current session and
 * passes it, with the payload, to the subclass's processFlows. All work after the settings check
 * runs on one single-thread executor shared by every subclass instance, so session updates from
 * different tasks run one at a time on that thread.
 */
package app.cashdrawer3;

import address.selection.CompactSetting;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerSession;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.storage2.AppStore;
import app.task.BaseTask;

import java.math.BigDecimal;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import schedulers.MainSchedulerProvider;
public abstract class BaseCashDrawerTask<T> extends BaseTask<CashDrawerSession> {
  /**
   * Static, so every task of every subclass queues onto this same one thread; the static scheduler
   * below wraps it.
   */
  private static final Executor cashDrawerExecutor = Executors.newSingleThreadExecutor();
  protected static final Scheduler scheduler = MainSchedulerProvider.fromExecutor(cashDrawerExecutor);
  /**
   * Set by the subclass before building; buildObservable copies it when called, so a later change
   * does not reach a chain that is already built.
   */
  protected T data;

  protected ApiService repository;
  protected AppStore appStore;
  protected EventBus eventBus;

  protected BaseCashDrawerTask(EventBus eventBus, ApiService repository, AppStore appStore,
                               BackgroundExecutor executor, SchedulerProvider scheduler) {
    // This scheduler parameter goes to BaseTask; observeOn below uses the static scheduler field
    // instead.
    super(executor, scheduler);
    this.repository = repository;
    this.appStore = appStore;
    this.eventBus = eventBus;

  }

  @Override
  protected Observable<CashDrawerSession> buildObservable() {
    final T theData = this.data;
    return appStore.getPendingItems()
        .take(1).flatMap(new Func1<CompactSetting, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(CompactSetting setting) {
            if (setting == null) {
              return Observable.just(false);
            }

            return Observable.just(setting.isCashDrawerEnabled());
          }
        })
        .observeOn(scheduler)
        .concatMap(new Func1<Boolean, Observable<CashDrawerSession>>() {
          @Override
          public Observable<CashDrawerSession> call(Boolean aBoolean) {
            if (!aBoolean) {
              AppLog.debug(Thread.currentThread().getName() + " CashDrawer is OFF, no need to add any mFlow now ");
              return Observable.just(null);
            } else {
              AppLog.debug(Thread.currentThread().getName() + "CashDrawer is ON  begin to load current CashSession...");
            }

            return repository.currentItem().concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
              @Override
              public Observable<CashDrawerSession> call(CashDrawerSession session) {
                return processFlows(session, theData);
              }
            });
          }
        });
  }

  protected abstract Observable<CashDrawerSession> processFlows(CashDrawerSession session, T data);

  protected BigDecimal parseAmount(String amount, BigDecimal originValue) {
    return CashDrawerConverter.parseAmount(amount, originValue);
  }
}
