/*
 * Relies on the default prepareCart, which leaves the cart unchanged, so the cart goes straight to
 * the totals use case and each result is posted as a cart update.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

/*
 * 使用 BaseCartTask 的默认流程更新购物车
 */
public class StagingCartUpdateTask extends BaseCartTask {

  public StagingCartUpdateTask(EventBus eventBus,
                               StagingCart cart,
                               CartTotalsUseCase stagingManager, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, cart, stagingManager, backgroundExecutor, schedulerProvider);
  }

}
