/*
 * Task that emits the Integer returned by the order store's resetTakeAwayNo; the constructor is
 * protected, so instances come from the package factory.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.task.BaseTask;

import rx.Observable;

public class CartCountUsecase extends BaseTask<Integer> {
  private OrderDataStore repository;

  protected CartCountUsecase(OrderDataStore repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(backgroundExecutor, schedulerProvider);
    this.repository = repository;
  }

  @Override
  protected Observable<Integer> buildObservable() {
    return repository.resetTakeAwayNo();
  }
}
