/*
 * Toggles a staged override for one extra fee on a cart. The first edit stages a disabled copy of
 * the fee, and a second edit for the same fee removes that staged entry again. It runs inside the
 * base cart task's pipeline and keeps only the first result.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;

public class CartExtraFeeEditTask extends BaseCartTask {
  private CartExtraFee extraFee;


  @Override
  protected Observable<StagingCart> buildObservable() {
    return super.buildObservable().take(1);
  }


  @Override
  protected void prepareCart(StagingCart cart) {
    // With no cart or no fee set, nothing changes and the dirty flag is left as it was.
    if (cart == null || extraFee == null) {
      return;
    }
    boolean removed = false;
    if (cart.stagingExtraFees == null) {
      cart.stagingExtraFees = new ArrayList<>();
    }
    // The loop doesn't stop at the first match, so every staged entry with the same extraFeeId is
    // removed.
    for (Iterator<CartExtraFee> i = cart.stagingExtraFees.iterator(); i.hasNext();) {
      CartExtraFee fee = i.next();
      if (fee.extraFeeId.equals(extraFee.extraFeeId)) {
        i.remove();
        removed = true;
        cart.dirty = true;
      }
    }

    if (!removed) {
      CartExtraFee diable = new CartExtraFee(this.extraFee);
      diable.enabled = false;
      cart.stagingExtraFees.add(diable);
      cart.dirty = true;
    }
  }

  public CartExtraFeeEditTask(EventBus eventBus,
                              StagingCart cart,
                              CartTotalsUseCase orderSubmitter,
                              BackgroundExecutor backgroundExecutor,
                              SchedulerProvider schedulerProvider) {
    super(eventBus, cart, orderSubmitter, backgroundExecutor, schedulerProvider);
  }

  public void setExtraFee(CartExtraFee extraFee) {
    this.extraFee = extraFee;
  }

}
