/*
 * Loads one order draft from the order store by its client id and emits it through BaseTask.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import rx.Observable;
import rx.Subscriber;

public class OrderByIdUseCase extends BaseTask<OrderDraft> {
  private OrderDataStore repository;
  private String orderId;

  protected OrderByIdUseCase(final OrderDataStore repository,
      final BackgroundExecutor executor,
      final SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.repository = repository;
  }

  /**
   * Stores the id before calling execute, since buildObservable reads the field rather than taking
   * an argument; a later call overwrites it.
   */
  public void loadOrder(final String orderId,
      final Subscriber subscriber) {
    this.orderId = orderId;
    super.execute(subscriber);
  }

  @Override
  protected Observable<OrderDraft> buildObservable() {
    return repository.findOrderByClientId(orderId);
  }
}
