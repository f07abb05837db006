/*
 * Applies a discount group to a staging cart through DiscountHelper.addDiscount and always marks
 * the cart dirty. setModifierGroup must be called before running, because prepareCart passes the
 * field on as it is. The built observable is cut to one emission.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.discount.Discount;
import cartdiscount.DiscountHelper;

import rx.Observable;

public class ItemModifierTask extends BaseCartTask {

    private Discount modifierGroup;

    @Override
    protected void prepareCart(StagingCart cart) {
        DiscountHelper.addDiscount(cart, modifierGroup);
        cart.dirty = true;
    }

    public ItemModifierTask(EventBus eventBus, StagingCart cartItem, CartTotalsUseCase cartTotalsUseCase, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus,cartItem, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> buildObservable() {
        return super.buildObservable().take(1);
    }

    public void setModifierGroup(Discount modifierGroup) {
        this.modifierGroup = modifierGroup;
    }
}
