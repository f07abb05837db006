/*
 * Edits header fields of a StagingCart in place through its setters. When run, it posts a
 * CartHolder wrapping a new StagingCart built from the edited cart to the cache, and emits the
 * edited instance itself. Setter calls made before running are what the posted cart reflects.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CartHolder;
import app.task.ProvidedTask;

import java.util.concurrent.Callable;

import rx.Observable;

public class CartItemEditTask extends ProvidedTask<StagingCart> {

   private final StagingCart cartItem;

    public CartItemEditTask(EventBus bus,StagingCart cartItem,
                            BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(bus,backgroundExecutor, schedulerProvider);
        this.cartItem = cartItem;
    }

    @Override
    protected Observable<StagingCart> buildObservable() {
        return Observable.fromCallable(new Callable<StagingCart>() {
            @Override
            public StagingCart call() throws Exception {
                // The holder gets a newly built StagingCart, while the subscriber receives the
                // original instance.
                getCache().post(new CartHolder(new StagingCart(cartItem)));
                return cartItem;
            }
        });
    }

    /**
     * Sets the customer count, not an item quantity.
     */
    public void setQuantity(int quantity) {
        cartItem.setCustomerCount(quantity);
    }

    public void setName(String name) {
        cartItem.name = name;
    }

    /**
     * Writes the same provider field as setServiceType, so whichever is called last wins.
     */
    public void setProvider(int paymentProviderType) {
        cartItem.provider = paymentProviderType;
    }

    public void setNote(String note) {
        cartItem.setNewNote(note);
    }

    public void setStatus(int status) {
        cartItem.setStatus(status);
    }

    public void setServiceType(int serviceType) {
        // The service (delivery) type goes to provider, as BillPanel.applyTakeAwayInfo saves it;
        // it used to overwrite the queue number.
        cartItem.provider = serviceType;
    }
}
