/*
 * Builds a CreateOrderUseCase by handing the order store, remote sync API, app store, executor and
 * scheduler provider straight to its constructor in that order; it keeps no state and checks
 * nothing.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;

public final class CartFlowFactory {
    public static CreateOrderUseCase create(final OrderDataStore orderRepository, final RemoteSyncApi printingLogRepository, final AppStore settingRepository, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new CreateOrderUseCase(orderRepository, printingLogRepository, settingRepository, executor, schedulerProvider);
    }
  }
