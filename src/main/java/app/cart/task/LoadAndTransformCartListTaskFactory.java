/*
 * Static factory that builds a LoadAndTransformCartListTask, whose constructor is protected. It
 * wires in the cart repository, the print-log source, the two monitor tasks that supply
 * print-count and cart-update events, the settings store and the executors.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;

public final class LoadAndTransformCartListTaskFactory {
  public static LoadAndTransformCartListTask create(CartRepository cartRepository,
      RemoteSyncApi printLogRepository, MonitorCartPrintCountUpdateTask cartPrintCountSource,
      MonitorCartUpdateTask cartUpdateSource, AppStore settingsRepository,
      BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new LoadAndTransformCartListTask(cartRepository, printLogRepository, cartPrintCountSource, cartUpdateSource, settingsRepository, backgroundExecutor, schedulerProvider);
  }
}
