/*
 * Builds a RefundOrderUseCase2 from the order store, payment API, executor and scheduler provider,
 * which it passes to the constructor unchanged.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.payment.PaymentApi;

public final class RefundOrderUseCaseFactory {
    public static RefundOrderUseCase2 create(final OrderDataStore repository, final PaymentApi dataRepository, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new RefundOrderUseCase2(repository, dataRepository, executor, schedulerProvider);
    }
  }
