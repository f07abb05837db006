/*
 * Passes the TaxInvoice given to setOrder to the order store's attachTaxInvoice and returns that
 * stream unchanged.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import rx.Observable;

public class OrderSyncUseCase extends BaseTask<TaxInvoice> {
  private final OrderDataStore repository;
  private TaxInvoice order;

  protected OrderSyncUseCase(final OrderDataStore repository,
      final BackgroundExecutor executor,
      final SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.repository = repository;
  }

  @Override
  protected Observable<TaxInvoice> buildObservable() {
    // The field is read here at build time, so call setOrder before executing; without it, null is
    // passed on.
    return this.repository.attachTaxInvoice(order);
  }

  public void setOrder(final TaxInvoice order) {
    this.order = order;
  }
}
