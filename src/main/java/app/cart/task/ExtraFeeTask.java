/*
 * Adds an extra fee to a staging cart unless an active fee with the same id is already there. The
 * cart is marked dirty only when the fee list actually changes.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.value.NamedDecimalValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rx.Observable;

public class ExtraFeeTask extends BaseCartTask {
    private NamedDecimalValue extraFee;

    @Override
    protected void prepareCart(StagingCart cart) {
        // Does nothing when the cart or the fee is null.
        if (cart != null && extraFee != null) {
            CartExtraFee cartExtraFee = new CartExtraFee(extraFee);

            if (cart.stagingExtraFees == null) {
                cart.stagingExtraFees = new ArrayList<>();
            }

            // Disabled entries with the same fee id are removed first, so the fee is added back as
            // a new entry rather than sitting beside an old disabled copy.
            for (Iterator<CartExtraFee> iterator = cart.stagingExtraFees.iterator(); iterator.hasNext(); ) {
                CartExtraFee stagingExtraFee = iterator.next();
                if (stagingExtraFee.extraFeeId.equals(cartExtraFee.extraFeeId) && !stagingExtraFee.enabled) {
                    iterator.remove();
                    cart.dirty = true;
                }
            }

            boolean exist = false;
            for (CartExtraFee activeExtraFee : cart.getActiveExtraFees()) {
                if (activeExtraFee.extraFeeId.equals(cartExtraFee.extraFeeId)) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                cart.stagingExtraFees.add(cartExtraFee);
                // The list is kept sorted by CartExtraFee's own ordering after each insertion.
                Collections.sort(cart.stagingExtraFees);
                cart.dirty = true;
            }
        }
    }

    public ExtraFeeTask(EventBus eventBus, StagingCart cartItem, CartTotalsUseCase cartTotalsUseCase, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, cartItem, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> buildObservable() {
        // take(1) ends the stream after the first updated cart.
        return super.buildObservable().take(1);
    }

    public void setExtraFee(NamedDecimalValue extraFee) {
        this.extraFee = extraFee;
    }
}
