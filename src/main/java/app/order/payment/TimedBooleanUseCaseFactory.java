/*
 * Builds a TimedBooleanUseCase from the order store, cart store, executor and scheduler provider;
 * the result starts with its timeout off.
 */
package app.order.payment;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;

public final class TimedBooleanUseCaseFactory {
    public static TimedBooleanUseCase create(final OrderDataStore repository, final CartRepository cartRepository, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new TimedBooleanUseCase(repository, cartRepository, executor, schedulerProvider);
    }
  }
