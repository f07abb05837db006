/*
 * Static factory that builds an OutdatedCartCheckTask, passing the executors, both cart stores and
 * the host sync task to the protected constructor in the same order.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

public final class OutdatedCartCheckTaskFactory {
  public static OutdatedCartCheckTask create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, UpdateCartTask localCartStore, CartListUsecase remoteCartStore, SyncWithHostTask syncSettings) {
    return new OutdatedCartCheckTask(backgroundExecutor,schedulerProvider,localCartStore,remoteCartStore,syncSettings);
  }
}
