/*
 * Creates a CartChangeCheckTask from the given executor, scheduler, staging cart and repository.
 * The task's constructor is protected, and this static method passes the arguments through
 * unchanged.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import javax.inject.Provider;

public final class CompareCartTaskFactory {
  public static CartChangeCheckTask create(
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      StagingCart cart,
      CartRepository cartRepository
  ) {
    return new CartChangeCheckTask(backgroundExecutor, schedulerProvider,cart, cartRepository);
  }
}
