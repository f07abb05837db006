/*
 * Static factory that builds a CartSaveTask, passing every argument to the protected constructor
 * in the same order.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

public final class CartSaveTaskFactory {
  public static CartSaveTask create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, StagingCart cart, CartSubmitTask cartEditor, LoadSavedCartToStagingCartUsecase cartLock) {
    return new CartSaveTask(backgroundExecutor,schedulerProvider,cart,cartEditor,cartLock);
  }
}
