/*
 * Stages the removal of one discount from a cart and marks the cart dirty. It reuses the base cart
 * task's pipeline and keeps only that pipeline's first result.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import cartdiscount.DiscountHelper;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Observable;

public class CartDiscountEditTask extends BaseCartTask {
  /**
   * Set through setDiscount before the task runs; if it is left null, prepareCart still marks the
   * cart dirty but removes nothing.
   */
  private CartDiscount discount;


  @Override
  protected Observable<StagingCart> buildObservable() {
    // take(1) ends the stream after the first cart the base pipeline emits.
    return super.buildObservable().take(1);
  }

  @Override
  protected void prepareCart(StagingCart cart) {
    if (discount !=null) {
      DiscountHelper.removeDiscount(cart, discount);
    }

    cart.dirty = true;
  }


  public CartDiscountEditTask(EventBus eventBus,
                           StagingCart cart,
                           CartTotalsUseCase orderSubmitter,
                           BackgroundExecutor backgroundExecutor,
                           SchedulerProvider schedulerProvider) {
    super(eventBus, cart, orderSubmitter, backgroundExecutor, schedulerProvider);
  }

  public void setDiscount(CartDiscount discount) {
    this.discount = discount;
  }

}
