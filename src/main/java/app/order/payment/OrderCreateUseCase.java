/*
 * Saves the draft given to setOrder through the order store's updateOrder and emits the saved
 * draft once, logging when it arrives; setOrder must come before the stream is built, as the field
 * is read then.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.report.AppLog;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import rx.Observable;
import rx.functions.Action1;

public class OrderCreateUseCase extends BaseTask<OrderDraft> {
  private OrderDataStore repository;
  private OrderDraft order;

  public OrderCreateUseCase(OrderDataStore repository, BackgroundExecutor executor,
      SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.repository = repository;
  }

  public void setOrder(OrderDraft order) {
    this.order = order;
  }

  @Override
  public Observable<OrderDraft> buildObservable() {
    // take(1) ends the stream after the first saved draft even if updateOrder keeps emitting.
    return repository.updateOrder(order).take(1).doOnNext(new Action1<OrderDraft>() {
      @Override
      public void call(OrderDraft order) {
        AppLog.debug("[charge flow] createOrUpdateOrderDB returned.");
      }
    });
  }
}
