/*
 * Static factory that builds a CartItemTask, passing every argument to the protected constructor
 * in the same order.
 */
package app.cart.task;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.StagingMenuData;
import app.modifier.ItemModifierManager;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

public final class CartItemTaskFactory {
  public static CartItemTask create(StagingCart cart, CashDrawerApi itemRepository, ItemModifierManager modifierSetRepository, StagingMenuData itemListSource, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new CartItemTask(cart,itemRepository,modifierSetRepository,itemListSource,backgroundExecutor,schedulerProvider);
  }
}
