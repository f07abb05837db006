/*
 * Submits the staging cart through the submit task, then reloads the saved cart into staging with
 * the load use case. It emits the submitted cart group once the reload produces its first cart.
 * Both collaborators are configured from the current cart each time buildObservable runs, so
 * setCart must be called before building.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Observable;
import rx.functions.Func1;

/**
 * 提交购物车，然后把它重新加载为当前购物车
 */
public class CartSaveTask extends BaseTask<CartGroup> {

    private final CartSubmitTask cartEditor;
    private final LoadSavedCartToStagingCartUsecase cartLock;
    private StagingCart cart;
    private boolean keepAlive = false;

    protected CartSaveTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                           StagingCart cart, CartSubmitTask cartEditor, LoadSavedCartToStagingCartUsecase cartLock) {
        super(backgroundExecutor, schedulerProvider);
        this.cart = cart;
        this.cartEditor = cartEditor;
        this.cartLock = cartLock;
    }

    @Override
    protected Observable<CartGroup> buildObservable() {
        // reset comes before the setters so that it cannot clear the values set just after it.
        cartEditor.reset();
        cartEditor.setCartClientId(cart.clientId)
                .setCustomerName(cart.name)
                .setNote(cart.note)
                .setTableNumber(cart.tableNumber)
                .setMember(cart.stagingMember);

        // The reload targets the same client id that was just submitted.
        cartLock.setSavedCartId(cart.clientId);

        Observable<CartGroup> result = cartEditor.buildObservable().flatMap(new Func1<CartGroup, Observable<CartGroup>>() {
            @Override
            public Observable<CartGroup> call(final CartGroup cartGroup) {
                // The reload starts only after the submit emits. Its first cart is discarded in
                // favour of the submitted group, so each group is emitted once, after its reload.
                return cartLock.buildObservable().take(1).map(new Func1<StagingCart, CartGroup>() {
                    @Override
                    public CartGroup call(StagingCart cart) {
                        return cartGroup;
                    }
                });
            }
        });

        // The result of take is discarded, so result is returned unchanged whatever keepAlive is.
        if (keepAlive) {
            result.take(1);
        }

        return result;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCart(StagingCart cart) {
        this.cart = cart;
    }
}
