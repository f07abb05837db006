/*
 * Builds a PrintableOrdersUseCase from the order store, remote sync API, app store, executor and
 * scheduler provider; the new instance starts in keyword mode with filtering off.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;

public final class PrintableOrdersUseCaseFactory {
    public static PrintableOrdersUseCase create(
        final OrderDataStore repository,
        final RemoteSyncApi printingLogRepository,
        final AppStore settingRepository,
        final BackgroundExecutor executor,
        final SchedulerProvider schedulerProvider) {
      return new PrintableOrdersUseCase(repository, printingLogRepository,
          settingRepository, executor, schedulerProvider);
    }
  }
