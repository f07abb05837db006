/*
 * Sends an entered code to the cart as a note through CartItemEditTask, showing a loading state
 * while the request runs. On success the view closes its screen; on failure the error is logged
 * and loading is hidden.
 */
package app.cart4;

import app.cart.task.CartItemEditTask;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.common.Logger2;
import rx.Subscriber;

public class SubmitCodePresenter extends BasePresenter<BillNotesView> {
	
	CartItemEditTask cartUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // cartUseCase must be injected before unsubscribe2, which has no null check.
        cartUseCase.unsubscribe();
    }

	/**
	 * cartUseCase must be set through SubmitCodeInjector before this call, and the note is set on
	 * the task before execute starts it.
	 */
	public void submitCode(String code) {
        view.setLoadingVisible(true);
        cartUseCase.setNote(code);
        cartUseCase.execute(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setLoadingVisible(false);
            }

            @Override
            public void onNext(StagingCart stagingCart) {
                view.setLoadingVisible(true);
                view.closeScreen();
            }
        });
	}

	public SubmitCodePresenter(BillNotesView view) {
        super(view);
    }

}
