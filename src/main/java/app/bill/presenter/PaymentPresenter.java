/*
 * Submits bill details through an UpdateIngredientStockUseCase, which is injected by
 * PaymentPresenterInjector and must be set before use. The view's progress indicator is shown when
 * a submit starts and hidden on success or on error.
 */
package app.bill.presenter;

import app.mvp.BasePresenter;
import app.stock2.UpdateIngredientStockUseCase;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import ingredient.Stock;

import app.common.Logger2;
import rx.Subscriber;

public class PaymentPresenter extends BasePresenter<PaymentView> {

    UpdateIngredientStockUseCase billRepository;

    public PaymentPresenter(PaymentView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.billRepository.unsubscribe();
    }

    /**
     * The emitted Stock is not used; onNext only signals success. Loading is hidden only in onNext
     * and onError, so a stream that completes without emitting leaves it showing.
     */
    public void submitBill(String discountLabel, boolean isDiscountPercent, String customerName, String notes) {
        view.showLoading();
        billRepository.setParams(discountLabel, isDiscountPercent, customerName, notes);
        billRepository.execute(new Subscriber<Stock>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                Logger2.e(e);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(Stock stock) {
                view.hideLoading();
                view.onSubmitSuccess();
            }
        });
    }

}
