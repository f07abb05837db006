/*
 * Builds an OrderLoadUseCase, handing the order store, payment API, event bus, executor and
 * scheduler provider to its constructor.
 */
package app.order.payment;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.payment.PaymentApi;

public final class OrderLoadFactory {
    public static OrderLoadUseCase create(final OrderDataStore repository, final PaymentApi dataRepository, final EventBus cache, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new OrderLoadUseCase(repository, dataRepository, cache, executor, schedulerProvider);
    }
  }
