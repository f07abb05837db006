/*
 * Static factory that builds an AddItemToCartUseCase from the add-item task, stock check, settings
 * store and executors, in the given order.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.stock2.ItemStockStatusUseCase;

public final class CartTaskFactory {
  public static AddItemToCartUseCase create(AddItemTask addItemTask, ItemStockStatusUseCase checkStockStatusTask, AppStore settingDataStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new AddItemToCartUseCase(addItemTask,checkStockStatusTask,settingDataStore,backgroundExecutor,schedulerProvider);
  }
}
