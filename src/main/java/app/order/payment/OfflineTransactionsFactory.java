/*
 * Builds an OfflineTransactionsUseCase from its dependencies; since that constructor subscribes to
 * the given EventBus at once, each call here registers two new bus listeners.
 */
package app.order.payment;

import app.cart3.CartRepository;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.order.OrderDataStore;

public final class OfflineTransactionsFactory {
    public static OfflineTransactionsUseCase create(final OrderDataStore repository, final CartRepository cartRepository, final EventBus cache, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new OfflineTransactionsUseCase(repository, cartRepository, cache, executor, schedulerProvider);
    }
  }
