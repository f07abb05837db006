package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.order.OrderDataStore;
import app.payment.PaymentApi;

public final class RefundOrderUseCaseFactory implements Provider {
    /**
     * Static factory exposing the protected RefundOrderUseCase2 constructor.
     */
    public static RefundOrderUseCase2 create(final OrderDataStore repository, final PaymentApi dataRepository, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new RefundOrderUseCase2(repository, dataRepository, executor, schedulerProvider);
    }
  }
