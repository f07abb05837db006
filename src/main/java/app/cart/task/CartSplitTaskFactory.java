/*
 * Builds a CartSplitTask through a static method, passing its arguments straight through. The
 * task's constructor is protected, so this is how code outside the subclass chain creates it.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import javax.inject.Provider;

public final class CartSplitTaskFactory {
  public static CartSplitTask create(
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      StagingCart cart
  ) {
    return new CartSplitTask(backgroundExecutor, schedulerProvider,cart);
  }
}
