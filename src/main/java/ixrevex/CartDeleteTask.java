/*
 * Forwards the IxreVexData set through setCartDraft to repository.updateIxreVex and relays the
 * cart it emits. The setter returns this, so a caller can chain it into the call that runs the
 * task.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartDeleteTask extends BaseTask<IxreVex> {

    private CartRepository repository;
    private IxreVexData cartDraft;

    public CartDeleteTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider,
        CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<IxreVex> buildObservable() {
        // Uses the draft set before the build.
        return repository.updateIxreVex(cartDraft);
    }

    public CartDeleteTask setCartDraft(IxreVexData cartDraft) {
        this.cartDraft = cartDraft;
        return this;
    }
}
