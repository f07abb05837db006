/*
 * Static factory that builds a CartMergeTask, passing each repository, event stream, store and
 * executor argument to the protected constructor in the same order.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;

public final class CartMergeTaskFactory {
  public static CartMergeTask create(CartRepository cartRepository, RemoteSyncApi printingLogRepository, MonitorCartPrintCountUpdateTask cartEventStream, MonitorCartUpdateTask stagingEventStream, AppStore pendingSyncStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new CartMergeTask(cartRepository,printingLogRepository,cartEventStream,stagingEventStream,pendingSyncStore,backgroundExecutor,schedulerProvider);
  }
}
